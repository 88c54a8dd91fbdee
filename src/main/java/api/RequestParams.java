/*
 * Holds request parameter names as public static strings on top of BaseParams. They cover session
 * and auth values, PIN changes, client and plan identifiers, the billing address and card expiry.
 * None of the fields is final, so any code can reassign a name, and every later read of that field
 * sees the change.
 */
package api;

public class RequestParams extends BaseParams {
    public static String blankA = "";
    public static String billCountry = "bill_country";
    public static String billPostalCd = "bill_postal_cd";
    public static String sessionId = "sessionId";
    public static String authKey = "authKey";
    public static String requestUuid = "requestUUID";
    public static String apiVersion = "apiVersion";
    public static String sourceType = "sourceType";
    public static String languageCode = "languageCode";
    public static String locationCode = "locationCode";
    public static String token = "token";
    public static String pinType = "pinType";
    public static String pin = "pin";
    public static String oldPin = "oldPin";
    public static String newPin = "newPin";
    public static String clientNo = "client_no";
    public static String mode = "mode";
    public static String inSessionId = "inSessionID";
    public static String formOfPayment = "formOfPayment";
    public static String clientMasterPlanInstanceId = "client_master_plan_instance_id";
    public static String billStateProv = "bill_state_prov";
    public static String billCity = "bill_city";
    public static String billAddress1 = "bill_address1";
    public static String billEmail = "bill_email";
    public static String billPhone = "bill_phone";
    public static String billFirstName = "bill_first_name";
    public static String billLastName = "bill_last_name";
    public static String blankX = "";
    /**
     * Card expiry goes out as two separate fields, a month and a year, not as one combined value.
     */
    public static String ccExpMm = "cc_exp_mm";
    public static String ccExpYyyy = "cc_exp_yyyy";
}
