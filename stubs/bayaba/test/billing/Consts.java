// Stand-in for the Android Market billing classes: the states and codes that the app reads.
package bayaba.test.billing;

public class Consts {
	public enum PurchaseState { PURCHASED, CANCELED, REFUNDED }

	/**
	 * The billing sample's ResponseCode also has error codes, such as RESULT_ERROR.
	 */
	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
