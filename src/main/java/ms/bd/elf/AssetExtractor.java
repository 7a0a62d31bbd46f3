/*
 * Task that copies an asset file or directory into a filesystem path and reports success as a
 * Boolean.
 */
package ms.bd.elf;

final class AssetExtractor extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        boolean ok;
        try {
            // stringArg is the asset path and objectArg's string form is the destination; a null
            // objectArg throws here and ends in the catch.
            ok = SecurityInitializer.copyAssets(AppContextHolder.getInstance().getContext(), stringArg, objectArg.toString());
        } catch (Throwable ex) {
            byte[] key = new byte[0];
            StringDecoder.decode(16777217, 0, 0, "", key);
            ok = false;
        }
        return new Boolean(ok);
    }
}
