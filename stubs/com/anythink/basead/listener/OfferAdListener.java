// Stand-in for the Anythink mediation SDK (com.anythink): the listener of an offer renderer:
// the one the offer formats take.
package com.anythink.basead.listener;

public interface OfferAdListener extends AdInteractionListener {
}
