/*
 * Stands in for the mobile carrier's direct-billing gateway that charges a ticket purchase to the
 * buyer's phone bill. Nothing here reaches a carrier: the server asks its CarrierBilling whether a
 * charge is paid, and the default answers unpaid (the purchase then fails with HTTP 402). A test
 * that needs a paid purchase sets its own implementation with StubServer.setBilling.
 */
package stubserver;

/**
 * Decides whether a charge is paid.
 */
public interface CarrierBilling {

    /**
     * Charges amount rupiah to the buyer for the given event; true when the carrier confirms the
     * payment.
     */
    boolean charge(String email, String eventId, int amount);

    /** The default: no carrier is reachable from here, so every charge stays unpaid. */
    CarrierBilling UNPAID = new CarrierBilling() {
        @Override
        public boolean charge(String email, String eventId, int amount) {
            System.out.println("[stubserver] carrier billing: Rp " + amount + " for " + email
                    + " (event " + eventId + ") not paid");
            return false;
        }
    };
}
