package account;

import android.content.Context;
import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

/**
 * Brand code sent with account requests; apply takes it from the TV being connected, so the
 * requests made for that TV carry its brand.
 */
public class BrandConfig {
    public static String brandCode = CloudApi.brand;

    public static void apply(Context context) {
        DeviceBean bean = SdkManager.getInstance().getBean();
        if (bean != null && !TextUtils.isEmpty(bean.getBrand())) {
            brandCode = bean.getBrand();
            CloudApi.brand = brandCode;
        }
    }
}
