package launcher;

import accelerate.LockFeedsActivity;

/** One of the lock-screen feed screens LockFeedsActivity.launchLockScreen picks from at random. */
public class LogFileCleaner extends LockFeedsActivity {
}
