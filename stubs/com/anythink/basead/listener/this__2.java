// Stand-in for the Anythink mediation SDK (com.anythink): the listener of an offer renderer
// (obfuscated name): the one the offer formats take.
package com.anythink.basead.listener;

public interface this__2 extends AdInteractionListener {
}
