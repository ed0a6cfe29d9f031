/*
 * Builds the base request parameters plus the protocol-download operation type, a status and a
 * product id. It hands them to the shared FileDownloader, which reports back through the given
 * callback.
 */
package unnamed;

import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

public class ProtocolDownloadReporter {

    public static void downloadProtocol(RequestHelper.RequestCallback requestCallback, String status, String productId) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.PROTOCOL_DOWNLOAD.getOperationType());
        params.put("status", status);
        params.put("productId", productId);
        FileDownloader.getInstance().download(params, requestCallback);
    }
}
