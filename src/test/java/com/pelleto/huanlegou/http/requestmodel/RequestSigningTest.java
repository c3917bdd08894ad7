package com.pelleto.huanlegou.http.requestmodel;

import com.pelleto.huanlegou.TestSupport;
import com.pelleto.huanlegou.util.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void getAndPostSignSortedPairsWithSecretAndTokenKey() throws Exception {
        // Logged out: UserID 000000 and the app name as the token key; placeholders filled.
        RequestGetBase get = new RequestGetBase().addParams("PageSize", "10").addParams("PageIndex", "2");
        String url = get.generateParams(Constants.issueListUrl);
        String token = sha1("YOUR_APP_SECRET" + "PageIndex=2PageSize=10Platform=androidUserID=000000" + "wukong");
        assertEquals(Constants.baseUrl + "Issue/list/10/2/000000/android/" + token, url);
        // A value is filled in as one path segment, percent-encoded.
        url = new RequestGetBase().addParams("IssueID", "i 1").generateParams(Constants.issueGoodsUrl);
        assertTrue(url.startsWith(Constants.baseUrl + "Issue/Goods/i%201/000000/android/"));

        // A given UserID is kept, values are signed as their text, a given token key is used.
        RequestPostBase post = new RequestPostBase().addParams("UserID", "u9").addParams("IssueID", "i1")
                .addParams("Count", 3);
        post.generateParams("tok");
        assertEquals(sha1("YOUR_APP_SECRET" + "Count=3IssueID=i1Platform=androidUserID=u9" + "tok"), post.get("Token"));
        assertEquals("android", post.get("Platform"));
    }

    private static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", new BigInteger(1, d));
    }
}
