// Stand-in for the Anythink mediation SDK (com.anythink): an ad source's slot settings (obfuscated
// name).
package com.anythink.core.common.config;

public class v {
}
