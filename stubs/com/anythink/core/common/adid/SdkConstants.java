// Stand-in for the Anythink mediation SDK (com.anythink): the constants under the second name the
// callers use; see com.anythink.core.common.short_.SdkConst.
package com.anythink.core.common.adid;

public class SdkConstants extends com.anythink.core.common.short_.SdkConst {
}
