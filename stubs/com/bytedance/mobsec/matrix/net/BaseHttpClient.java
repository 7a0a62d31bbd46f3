// Stand-in for Bytedance's mobile security SDK (com.bytedance.mobsec): the HTTP client task its
// native side calls through ms.bd.elf.TaskRegistry. That native side is not here, so no request is
// ever asked of it and it answers none.
package com.bytedance.mobsec.matrix.net;

import ms.bd.elf.TaskRegistry;

public abstract class BaseHttpClient extends TaskRegistry.Task {
}
