/*
 * Supplies the two base URLs that BaseApiClient's constructor reads.
 */
package app.net;

public interface BaseUrlProvider {
    String getTestUrl();
    String getBaseUrl();
}
