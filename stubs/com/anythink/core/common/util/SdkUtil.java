// Stand-in for the Anythink mediation SDK (com.anythink): the same helpers as void_.SdkHelper,
// under the second name the callers use.
package com.anythink.core.common.util;

public class SdkUtil extends com.anythink.core.common.void_.SdkHelper {
}
