// Stand-in for the Android Market billing classes: hands the store's reports to the one
// registered observer. Nothing here credits a purchase by itself.
package bayaba.test.billing;

public class ResponseHandler {
	static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static synchronized void unregister(PurchaseObserver purchaseObserver) {
		if (observer == purchaseObserver) {
			observer = null;
		}
	}

	/** The store reporting a purchase state for an item: only a test plays the store here. */
	public static void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		if (observer != null) {
			// Called at once with quantity 1; the sample first stores the purchase on a thread.
			observer.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
		}
	}
}
