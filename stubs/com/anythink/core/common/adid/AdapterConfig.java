// Stand-in for the Anythink mediation SDK (com.anythink): the type of a network adapter class that
// the mediation creates by reflection.
package com.anythink.core.common.adid;

public interface AdapterConfig {
}
