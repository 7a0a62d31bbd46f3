// Stand-in for the Anythink mediation SDK (com.anythink): an offer whose impressions are recorded
// (obfuscated name).
package com.anythink.core.common.config;

public class t extends u {
}
