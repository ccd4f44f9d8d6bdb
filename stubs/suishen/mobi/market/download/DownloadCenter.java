// Stand-in for the maker's market download library (suishen.mobi.market.download, not served by
// any registry).
package suishen.mobi.market.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The downloads under way, by URL; DownloadMarketService adds and removes them. */
public class DownloadCenter {
    public static final List<String> tasks = Collections.synchronizedList(new ArrayList<String>());

    private DownloadCenter() {
    }
}
