/*
 * Gives a process-wide client and builds Retrofit service proxies from the Retrofit that
 * BaseApiClient caches per base URL and interface. Both URL methods read the same system property
 * with the same fallback.
 */
package app.net;

public class ApiClient extends BaseApiClient{

    public static volatile ApiClient instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTestUrl() {
        return System.getProperty("locationphone.api.base", "https://api.service.example");
    }
    @Override
    public String getBaseUrl() {
        return System.getProperty("locationphone.api.base", "https://api.service.example");
    }

    public static <T> T createService(Class<T> clazz) {
        return ApiClient.getInstance().getRetrofit(clazz).create(clazz);
    }
}
