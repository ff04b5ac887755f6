/*
 * Builds one static table of URLs whose int keys pack a URL group in the high 16 bits, a language
 * flag in bits 8 to 11 and an environment number in the low 4 bits. It resolves a requested key
 * against the environment taken from the account's API host. init creates the instance, and the
 * first construction fills the table and the version query parameter; getUrl reads that static
 * table, so init must run first. Group fields such as helpUrlBase change during that first
 * construction into the keys callers then pass to getUrl.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.videogo.util.Utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server URL configuration: help, mobile, cloud and other URLs per server environment.
 */
public final class ServerUrlConfig {
    
    /**
     * Single-entry keys have 0 in their low 16 bits, so getUrl's AND clears any environment or
     * language bits. The lookup key is then the key itself, e.g. 0x20000 for deviceConnectUrlKey
     * in every environment.
     */
    public static int deviceConnectUrlKey;
    public static int serviceUrlKey;
    public static int bbsUrlKey;
    public static int policyUrlKey;

	/**
	 * Starts as null. The first constructor call sets it to &version= followed by the first three
	 * parts of the app version name, and it is never rebuilt after that.
	 */
	public static String versionParam;
	public static String appParam;
	public static String fromParam;

    public static int envMask;
    /**
     * Key of the URL a client of type 2 is built on (RetrofitFactory); no such client is created yet.
     */
    public static int urlType;
    /**
     * 0xFFFF0000: every high bit is set, so the group part of any key passed to getUrl goes
     * through the AND unchanged.
     */
    private static int langBits;
	/**
	 * Group bases are each a multiple of 0x10000 (helpUrlBase is 0x10000, mobileUrlBase 0x30000),
	 * leaving the low 16 bits for environment and language. The first constructor call ORs 0xf, or
	 * 0xf00 for websiteUrlBase, into each group that has per-environment entries, making these
	 * fields the release keys callers pass to getUrl. iUrlBase and cloudUrlBase are left
	 * unchanged.
	 */
	public static int helpUrlBase, mobileUrlBase, websiteUrlBase, 
			iUrlBase, cloudUrlBase, appUrlBase, gcUrlBase, commentUrlBase, 
			authUrlBase, domainBase, adUrlBase, squareUrlBase;
    
	private static ServerUrlConfig instance;

    static {
    	envMask = 32723;
    	appParam = "&f=app";
    	fromParam = "&from=android";
    	
        langBits = -65536;
        
        helpUrlBase = 65536;
        deviceConnectUrlKey = 131072;
        mobileUrlBase = 196608;
        websiteUrlBase = 262144;
        iUrlBase = 327680;
        cloudUrlBase = 393216;
        appUrlBase = 458752;
        gcUrlBase = 524288;
        commentUrlBase = 589824;
        authUrlBase = 655360;
        domainBase = 720896;
        adUrlBase = 786432;
        squareUrlBase = 851968;
        
        serviceUrlKey = 917504;
        bbsUrlKey = 983040;
        policyUrlKey = 1048576;
        
        instance = null;
    }

    private static SparseArray<String> urlMap;
	/**
	 * -1 means not yet resolved. getUrl stores the environment here on its first call and reuses
	 * it from then on, since nothing resets it.
	 */
	private static int cachedEnvIndex = -1;

    /**
     * Each call replaces the instance. The table and versionParam are filled only while still
     * null, so later calls leave them, and the group keys, as they are.
     */
    public static void init(Context context) {
    	instance = new ServerUrlConfig(context);
    }

    public static ServerUrlConfig getInstance() {
        return instance;
    }

    private ServerUrlConfig(Context context) {
    	if (versionParam == null) {
    		versionParam = "&version=";
    		String versionName = Utils.getAppVersion(context);
    		Pattern pattern = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)\\..*$");
    		Matcher matcher = pattern.matcher(versionName);
    		if (matcher.find()) {
    			versionParam += matcher.group(1);
    		}
    	}
		if (urlMap == null) {
			urlMap = new SparseArray<String>();
			// the release entry of each group also marks the group key with 0xf (0xf00 for the website)
			if (Build.MODEL.startsWith("PLK")) {
				urlMap.append(helpUrlBase | 0, "https://test.videoportal.example/mhelp/index.html?typefrom=huawei");
				urlMap.append(helpUrlBase | 3, "https://test1.camcloud.example/mhelp/index.html?typefrom=huawei");
				urlMap.append(helpUrlBase | 1, "https://test2.camcloud.example/mhelp/index.html?typefrom=huawei");
				urlMap.append(helpUrlBase | 4, "https://test5.camcloud.example/mhelp/index.html?typefrom=huawei");
				urlMap.append(helpUrlBase | 5, "https://stest2.camcloud.example/mhelp/index.html?typefrom=huawei");
				urlMap.append(helpUrlBase | 2, "https://pbportal.camcloud.example/mhelp/index.html?typefrom=huawei");
				urlMap.append(helpUrlBase |= 0xf, "https://i.camcloud.example/mhelp/index.html?typefrom=huawei");
			} else {
				urlMap.append(helpUrlBase | 0, "https://test.videoportal.example/mhelp/index.html");
				urlMap.append(helpUrlBase | 3, "https://test1.camcloud.example/mhelp/index.html");
				urlMap.append(helpUrlBase | 1, "https://test2.camcloud.example/mhelp/index.html");
				urlMap.append(helpUrlBase | 4, "https://test5.camcloud.example/mhelp/index.html");
				urlMap.append(helpUrlBase | 5, "https://stest2.camcloud.example/mhelp/index.html");
				urlMap.append(helpUrlBase | 2, "https://pbportal.camcloud.example/mhelp/index.html");
				urlMap.append(helpUrlBase |= 0xf, "https://i.camcloud.example/mhelp/index.html");
			}
			urlMap.append(deviceConnectUrlKey, "http://m.camcloud.example/help/deviceConnect.html");
			// Only the mobile group has entries for environments 6 to 9. For those environments,
			// lookups in the other per-environment groups, such as help or auth, find no key and
			// getUrl returns null. The same holds for environment 5 in the square group, which has
			// no entry 5.
			urlMap.append(mobileUrlBase | 0, "https://testfix-m.camcloud.example");
			urlMap.append(mobileUrlBase | 3, "https://test01-m.camcloud.example");
			urlMap.append(mobileUrlBase | 1, "https://test02-m.camcloud.example");
			urlMap.append(mobileUrlBase | 6, "https://test03-m.camcloud.example");
			urlMap.append(mobileUrlBase | 7, "https://test04-m.camcloud.example");
			urlMap.append(mobileUrlBase | 4, "https://test05-m.camcloud.example");
			urlMap.append(mobileUrlBase | 5, "https://testfix-m.camcloud.example");
			urlMap.append(mobileUrlBase | 8, "https://test06-m.camcloud.example");
			urlMap.append(mobileUrlBase | 9, "https://testfix-m.camcloud.example");
			urlMap.append(mobileUrlBase | 2, "https://pbm.camcloud.example");
			urlMap.append(mobileUrlBase |= 0xf, "https://m.camcloud.example");
			// Website keys ignore the environment and depend only on the language. Key 0x40F00
			// keeps none of the low 4 bits, so English (language flag 0) resolves to 0x40000 and
			// any other language to 0x40F00.
			urlMap.append(websiteUrlBase | 0, "http://www.globalsite.example");
			urlMap.append(websiteUrlBase |= 0xf00, "http://www.camcloud.example");
			// iUrlBase and cloudUrlBase stay plain group keys with zero low bits, so, like the
			// single keys, they resolve the same in every environment and language.
			urlMap.append(iUrlBase, "http://i.camcloud.example");
			urlMap.append(cloudUrlBase, "http://yun.camcloud.example/mobileCloud/index.html");
			urlMap.append(appUrlBase | 0, "http://pbapp.camcloud.example");
			urlMap.append(appUrlBase | 3, "http://pbapp.camcloud.example");
			urlMap.append(appUrlBase | 1, "http://pbapp.camcloud.example");
			urlMap.append(appUrlBase | 4, "http://pbapp.camcloud.example");
			urlMap.append(appUrlBase | 5, "http://pbapp.camcloud.example");
			urlMap.append(appUrlBase | 2, "http://pbapp.camcloud.example");
			urlMap.append(appUrlBase |= 0xf, "http://app.camcloud.example");
			urlMap.append(gcUrlBase | 0, "http://pbyun.camcloud.example/test/mobile/gc.html");
			urlMap.append(gcUrlBase | 3, "http://pbyun.camcloud.example/mobile/gc.html");
			urlMap.append(gcUrlBase | 1, "http://pbyun.camcloud.example/test2/mobile/gc.html");
			urlMap.append(gcUrlBase | 4, "http://pbyun.camcloud.example/test5/mobile/gc.html");
			urlMap.append(gcUrlBase | 5, "http://pbyun.camcloud.example/stest2/mobile/gc.html");
			urlMap.append(gcUrlBase | 2, "http://pbyun.camcloud.example/pb/mobile/gc.html");
			urlMap.append(gcUrlBase |= 0xf, "http://yun.camcloud.example/mobile/gc.html");
			urlMap.append(commentUrlBase | 0, "http://pbyun.camcloud.example/test/mobile/comment.html");
			urlMap.append(commentUrlBase | 3, "http://pbyun.camcloud.example/mobile/comment.html");
			urlMap.append(commentUrlBase | 1, "http://pbyun.camcloud.example/test2/mobile/comment.html");
			urlMap.append(commentUrlBase | 4, "http://pbyun.camcloud.example/test5/mobile/comment.html");
			urlMap.append(commentUrlBase | 5, "http://pbyun.camcloud.example/stest2/mobile/comment.html");
			urlMap.append(commentUrlBase | 2, "http://pbyun.camcloud.example/pb/mobile/comment.html");
			urlMap.append(commentUrlBase |= 0xf, "http://yun.camcloud.example/mobile/comment.html");
			urlMap.append(authUrlBase | 0, "https://testauth.camcloud.example");
			urlMap.append(authUrlBase | 3, "https://test1auth.camcloud.example");
			urlMap.append(authUrlBase | 1, "https://test2auth.camcloud.example");
			urlMap.append(authUrlBase | 4, "https://test5auth.camcloud.example");
			urlMap.append(authUrlBase | 5, "https://stest2auth.camcloud.example");
			urlMap.append(authUrlBase | 2, "https://pbauth.camcloud.example");
			urlMap.append(authUrlBase |= 0xf, "https://auth.camcloud.example");
			urlMap.append(domainBase | 0, "test.videoportal.example");
			urlMap.append(domainBase | 3, "test1.camcloud.example");
			urlMap.append(domainBase | 1, "test2.camcloud.example");
			urlMap.append(domainBase | 4, "test5.camcloud.example");
			urlMap.append(domainBase | 5, "stest2.camcloud.example");
			urlMap.append(domainBase | 2, "pbportal.videoportal.example");
			urlMap.append(domainBase |= 0xf, "wuhancloud.camcloud.example");
			urlMap.append(adUrlBase | 0, "http://test1static.camcloud.example/ad/baidu_ad.html");
			urlMap.append(adUrlBase | 3, "http://test1static.camcloud.example/ad/baidu_ad.html");
			urlMap.append(adUrlBase | 1, "http://test1static.camcloud.example/ad/baidu_ad.html");
			urlMap.append(adUrlBase | 4, "http://test1static.camcloud.example/ad/baidu_ad.html");
			urlMap.append(adUrlBase | 5, "http://test1static.camcloud.example/ad/baidu_ad.html");
			urlMap.append(adUrlBase | 2, "http://statics.camcloud.example/ad/baidu_ad.html");
			urlMap.append(adUrlBase |= 0xf, "http://statics.camcloud.example/ad/baidu_ad.html");
			urlMap.append(squareUrlBase | 0, "http://square.camcloud.example/square/mobile/thirdparty/help.html");
			urlMap.append(squareUrlBase | 3, "http://square.camcloud.example/square/mobile/thirdparty/help.html");
			urlMap.append(squareUrlBase | 1, "http://square.camcloud.example/square/mobile/thirdparty/help.html");
			urlMap.append(squareUrlBase | 4, "http://test5square.camcloud.example:9554/square/mobile/thirdparty/help.html");
			urlMap.append(squareUrlBase | 2, "http://square.camcloud.example/square/mobile/thirdparty/help.html");
			urlMap.append(squareUrlBase |= 0xf, "http://square.camcloud.example/square/mobile/thirdparty/help.html");
			urlMap.append(serviceUrlKey, "http://service.camcloud.example/mobile?back_from=app_ez_cloud");
			urlMap.append(ServerUrlConfig.bbsUrlKey, "http://bbs.camcloud.example/thread-29382-1-1.html");
			urlMap.append(policyUrlKey, "http://service.camcloud.example/mobile/policy.html");
		}
    }

    /**
     * Example: English locale, server host "pbportal.…", key mobileUrlBase 0x3000F. langFlag is
     * 0xFFFF0000 and env is 2, so 0xFFFF0002 & 0x3000F gives 0x30002, the pbm entry. An unlisted
     * host gives env 15, the key stays 0x3000F, and the release entry is returned. A non-English
     * locale adds 0xF00, which the 0xf masks drop. Returns null when no entry matches.
     */
    public static String getUrl(int envBits) {
        // The locale is read on every call, so a language change applies at once, while the
        // environment below is resolved only once.
        int langFlag = langBits | 0 | ("en".equals(Locale.getDefault().getLanguage()) ? 0 : 0xF00);
        int envIndex;
        
		/* determine current environment: "Test" or "Release". */
		if (cachedEnvIndex == -1) {
			String hostUrl = AccountManager.getInstance().getApiUrl(false);
	        Pattern pattern = Pattern.compile("^https?\\:\\/\\/(\\w+)\\..+$");
            Matcher matcher = pattern.matcher(hostUrl);
            if (matcher.find()) {
                String hostPrefix = matcher.group(1);
                if ("test".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 0;
                } else if ("test1".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 3;
                } else if ("test2".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 1;
                } else if ("test3".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 6;
                } else if ("pbportal".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 2;
                } else if ("test4".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 7;
                } else if ("test5".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 4;
                } else if ("test6".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 8;
                } else if ("testfix".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 9;
                } else if ("stest2".equalsIgnoreCase(hostPrefix)) {
                    envIndex = 5;
                } else {
                    envIndex = 15;
                }
            } else {
                envIndex = 15;
            }
            cachedEnvIndex = envIndex;
        } else {
            envIndex = cachedEnvIndex;
        }

        /* combine language, environment and the requested key */
        int lookupKey = (langFlag | envIndex) & envBits;
        return urlMap.get(lookupKey, null);
    }
}
