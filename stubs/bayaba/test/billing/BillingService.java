// Stand-in for the Android Market billing service. It answers unpaid: billing is supported,
// nothing is restored, and every purchase request is reported as cancelled by the user.
package bayaba.test.billing;

import android.content.Context;

public class BillingService {
	public static class RequestPurchase {
		public final String productId;
		public final String itemType;
		public final String developerPayload;

		RequestPurchase(String productId, String itemType, String developerPayload) {
			this.productId = productId;
			this.itemType = itemType;
			this.developerPayload = developerPayload;
		}
	}

	public static class RestoreTransactions {
	}

	/** No service is bound here, so the context is not needed. */
	public void setContext(Context context) {
	}

	/**
	 * Answers through the observer during this call. The billing sample's service only sends the
	 * request, and its reply arrives later.
	 */
	public boolean checkBillingSupported() {
		if (ResponseHandler.observer != null) {
			ResponseHandler.observer.onBillingSupported(true, "inapp");
		}
		return true;
	}

	public boolean restoreTransactions() {
		if (ResponseHandler.observer != null) {
			ResponseHandler.observer.onRestoreTransactionsResponse(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		}
		return true;
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		if (ResponseHandler.observer != null) {
			ResponseHandler.observer.onRequestPurchaseResponse(new RequestPurchase(productId, itemType, developerPayload),
					Consts.ResponseCode.RESULT_USER_CANCELED);
		}
		return true;
	}

	public void unbind() {
	}
}
