package com.velsanex.starphotoeditor.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvenix.cms.server.network.HttpUtil;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.handler.IHttpDownloadHandler;
import com.renvenix.cms.server.network.internal.AsyncHttpRequest;
import com.renvenix.cms.server.network.model.HttpResponseData;
import com.renvenix.cms.server.query.CmsRequester;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.global.ServerParams;
import com.velsanex.starphotoeditor.common.model.contents.CmsNotiModel;
import com.velsanex.starphotoeditor.common.model.response.CmsNotiListInfoModel;
import com.velsanex.starphotoeditor.common.model.response.CmsVersionListInfoModel;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopBannerModel;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.model.list.CmsShopBannerListModel;
import com.velsanex.starphotoeditor.shop.model.list.CmsShopItemListModel;
import com.velsanex.starphotoeditor.shop.provider.ShopFileLoader;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import lib.resload.core.ResourceRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cms.CmsStandIn;

/** The app's content server requests, answered by the CMS stand-in and parsed by the app's own models. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    /**
     * The queue has capacity one, and add() throws IllegalStateException if a second callback
     * arrives before next() has taken the first.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
    /**
     * The queue is unbounded and is filled from server threads in the order the requests reach the
     * server.
     */
    private final BlockingQueue<String> paths = new LinkedBlockingQueue<String>();
    /**
     * The latch starts at count zero, so await() returns at once and the server sends whole
     * bodies. It is volatile because tests replace it while server threads read it.
     */
    private volatile CountDownLatch release = new CountDownLatch(0);
    /**
     * A download thread sets this flag and the test thread polls it through Wait.until.
     */
    private volatile boolean progressed;

    @BeforeClass
    public static void startStandIn() {
        CmsStandIn.ensureStarted();
    }

    /**
     * The handler queues either the parsed HttpResponseData, which tests read as the given model
     * class, or the exception, which next() turns into an AssertionError.
     */
    private HttpRespParseHandler handler(Class<?> model) {
        return new HttpRespParseHandler(model) {
            @Override public void onSuccess(HttpResponseData data) { results.add(data); }
            @Override public void onFailure(Exception e) { results.add(e); }
        };
    }

    private IHttpDownloadHandler downloadHandler() {
        return new IHttpDownloadHandler() {
            // The task id is queued as an Integer, and the cancel test asserts on that type.
            public void onCancelled(int id) { results.add(id); }
            // Progress only raises the flag, so repeated progress calls never fill the one-slot
            // queue.
            public void onDownloaded(Integer... values) { progressed = true; }
            public void onFailure(Exception e) { results.add(e); }
            public void onDownloadCompleted() { results.add("completed"); }
        };
    }

    private static String downloads() {
        // The downloads folder sits under the Robolectric application's cache directory.
        return RuntimeEnvironment.getApplication().getCacheDir() + "/downloads/";
    }

    /** A file server that notes each path as it decodes it and sends 8 bytes, the second 4 once release opens. */
    private HttpServer fileServer() throws Exception {
        // Port 0 lets the system pick a free port on loopback. A backlog of 0 asks for the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // getPath() returns the decoded path without the query, so "blue%20star.png" is
            // recorded as "blue star.png" and "?size=8" is dropped.
            paths.add(exchange.getRequestURI().getPath());
            // A Content-Length of 8 is declared up front, although only 4 bytes go out before the
            // handler may block.
            exchange.sendResponseHeaders(200, 8);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[4]);
            // The flush pushes the first 4 bytes to the client, so it can report progress while
            // the handler waits on release.
            out.flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.write(new byte[4]);
            out.close();
        });
        // A cached pool keeps one handler that is blocked on release from stalling other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        // results::poll yields null while the queue is empty, and Wait.until receives it as the
        // condition to wait on.
        Object result = Wait.until(results::poll);
        if (result instanceof Exception) throw new AssertionError((Exception) result);
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment.
        return (T) result;
    }

    private List<String> pIds(CmsShopItemListModel list) {
        List<String> ids = new ArrayList<String>();
        for (CmsShopItemModel item : list.getContents()) ids.add(item.getpId());
        return ids;
    }

    @Test
    public void noticesComeNewestFirstAndPageTwoContinuesPageOne() throws Exception {
        NetworkHelper.getNotiList(1, 10, handler(CmsNotiListInfoModel.class));
        CmsNotiListInfoModel first = next();
        NetworkHelper.getNotiList(2, 10, handler(CmsNotiListInfoModel.class));
        CmsNotiListInfoModel second = next();
        List<CmsNotiModel> all = new ArrayList<CmsNotiModel>(first.getContents());
        all.addAll(second.getContents());
        // Page one is full at 10. Page two's total count equals the combined size, so the two
        // pages together cover every notice.
        assertEquals(10, first.getContents().size());
        assertTrue(all.size() > 10);
        assertEquals(all.size(), second.getTotalCount());
        // The newest notice is a draft that is not open.
        assertEquals("Thank you", all.get(0).getContentsFieldSet().getTitle_en());
        assertEquals("ありがとうございます", all.get(0).getContentsFieldSet().getTitle_jp());
        // Modify dates fall strictly across the page boundary too, so page two continues page one
        // with no notice repeated or out of order.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getCommonFieldSet().getModifyDate() > all.get(i).getCommonFieldSet().getModifyDate());
        }
    }

    @Test
    public void versionEntryParses() throws Exception {
        NetworkHelper.getVersionInfo(handler(CmsVersionListInfoModel.class));
        CmsVersionListInfoModel versions = next();
        assertEquals(1, versions.getContents().size());
        assertTrue(versions.getContents().get(0).getContentsFieldSet().getUpdateVersionCode() > 1);
        assertEquals("1.1", versions.getContents().get(0).getContentsFieldSet().getUpdateVersionName());
    }

    @Test
    public void shopPagesHoldTheRequestedCountInAStableOrder() throws Exception {
        NetworkHelper.getShopItemList(1, 12, handler(CmsShopItemListModel.class));
        CmsShopItemListModel page1 = next();
        NetworkHelper.getShopItemList(2, 12, handler(CmsShopItemListModel.class));
        CmsShopItemListModel page2 = next();
        NetworkHelper.getShopItemList(1, 1, handler(CmsShopItemListModel.class));
        CmsShopItemListModel top = next();
        // There are 13 items in pages of 12. Page one holds 12, and page two holds just "pack13".
        assertEquals(12, page1.getContents().size());
        assertEquals(12, page1.getQuery().getPaging().getPageSize());
        assertEquals(13, page1.getTotalCount());
        assertEquals(Arrays.asList("pack13"), pIds(page2));
        // A page of size 1 starts with the same item as a page of size 12, so the order does not
        // depend on page size.
        assertEquals(page1.getContents().get(0).getpId(), top.getContents().get(0).getpId());
        CmsShopItemModel item = page1.getContents().get(0);
        assertTrue(item.isOpen() && item.getBadge() != null && item.getCategory() != null && item.getProductFileSize() > 0);
    }

    @Test
    public void idListAndSingleItemReturnJustThoseItems() throws Exception {
        NetworkHelper.getShopItemList(Arrays.asList("pack02", "pack14"), handler(CmsShopItemListModel.class));
        CmsShopItemListModel listed = next();
        NetworkHelper.getShopItem("pack03", handler(CmsShopItemListModel.class));
        CmsShopItemListModel single = next();
        // The result keeps the order of the requested ids, and the page size equals the number of
        // ids.
        assertEquals(Arrays.asList("pack02", "pack14"), pIds(listed));
        assertEquals(2, listed.getQuery().getPaging().getPageSize());
        assertEquals(Arrays.asList("pack03"), pIds(single));
        assertEquals(1, single.getTotalCount());
    }

    @Test
    public void bannersFilterByType() throws Exception {
        NetworkHelper.getBannerItemList(CmsShopBannerModel.Banner_Type.SHOP.toString(), handler(CmsShopBannerListModel.class));
        CmsShopBannerListModel shop = next();
        NetworkHelper.getBannerItemList(CmsShopBannerModel.Banner_Type.MAIN.toString(), handler(CmsShopBannerListModel.class));
        CmsShopBannerListModel main = next();
        assertEquals(2, shop.getContents().size());
        for (CmsShopBannerModel banner : shop.getContents()) assertEquals(CmsShopBannerModel.Banner_Type.SHOP, banner.getBanner_type());
        assertEquals(CmsShopBannerModel.Landing_Type.PID, shop.getContents().get(0).getLanding_type());
        assertEquals(1, main.getContents().size());
        assertEquals(CmsShopBannerModel.Banner_Type.MAIN, main.getContents().get(0).getBanner_type());
    }

    @Test
    public void unmetRequestGivesAnEmptyListAndASilentHostReachesOnFailure() throws Exception {
        String unknownType = new CmsRequester(ServerParams.SERVER_HOST, ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_LIST,
                ServerParams.SERVER_HOST_ID_SERVICE, "no-such-type").getCmsListRequester();
        AsyncHttpRequest.post(unknownType, handler(CmsShopItemListModel.class));
        CmsShopItemListModel empty = next();
        assertEquals(0, empty.getContents().size());
        assertEquals(0, empty.getTotalCount());

        int port;
        // The socket is closed before the post, so nothing listens on that port when the request
        // is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AsyncHttpRequest.post("http://127.0.0.1:" + port + ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_LIST, handler(CmsShopItemListModel.class));
        // Wait.until is used here instead of next(), because next() would rethrow the expected
        // exception.
        assertTrue(Wait.until(results::poll) instanceof Exception);
    }

    @Test
    public void freePackDownloadsAndInstalls() throws Exception {
        NetworkHelper.getShopItem("pack01", handler(CmsShopItemListModel.class));
        CmsShopItemListModel list = next();
        // The public domain from the list response is set on the item model class before the
        // loader requests the file.
        CmsShopItemModel.setPublicDomain(list.getPublicContentsDomain());
        CmsShopItemModel item = list.getContents().get(0);
        assertTrue(item.isFree());

        ShopFileLoader loader = new ShopFileLoader(new File(RuntimeEnvironment.getApplication().getCacheDir(), "packs"));
        loader.setOnFileReceiveListener(new ResourceRequest.OnResourceReceiveListener<File>() {
            public void onElementProgressUpdate(int progress, int length, int position, int code) { }
            public void onElementFailed(Exception e, int position, int code) { results.add(e); }
            public void onElementComplete(File file, int count, int length, int position, int code) { results.add(file); }
            public void onComplete(List<File> files, int code) { }
        });
        loader.requestFile(1, item);
        File zip = next();
        // The zip on disk must be exactly the size the shop item declares.
        assertEquals(item.getProductFileSize(), zip.length());

        // readContentsForInsert takes the folder with a trailing separator and the file name
        // separately.
        ContentsManager.getInstance().readContentsForInsert(zip.getParent() + File.separator, zip.getName(),
                new ContentsManager.IContentsResult() {
                    public void onSuccess(ContentsModel contents) { results.add(contents); }
                    public void onFail(Exception e) { results.add(e); }
                });
        ContentsModel pack = next();
        assertEquals("pack01", pack.getContentsId());
        assertEquals("Red Pack", pack.getTitle());
    }

    @Test
    public void fileNamesWithSpacesEscapesOrAQueryAreRequestedAsNamed() throws Exception {
        HttpServer server = fileServer();
        String files = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // The first name carries a raw space, the second an escaped one, and the download adds a
        // query. All three must reach the server as the same plain path.
        HttpUtil.getInputStreamFromURL(files + "red star.png").close();
        HttpUtil.getInputStreamFromURL(files + "blue%20star.png").close();
        AsyncHttpRequest.downloadFile(files + "green star.png?size=8", downloads() + "green star.png", downloadHandler());
        assertEquals("completed", next());
        server.stop(0);
        // The order is fixed because each request finishes before the next starts.
        assertEquals(Arrays.asList("/files/red star.png", "/files/blue star.png", "/files/green star.png"), new ArrayList<String>(paths));
        // The release latch is still at zero, so both 4-byte halves arrive and the file is 8
        // bytes.
        assertEquals(8, new File(downloads() + "green star.png").length());
    }

    @Test
    public void cancellingADownloadWhileItsFirstFileIsReadFetchesNoFurtherFile() throws Exception {
        HttpServer server = fileServer();
        String files = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // A count of one holds the server after the first 4 bytes of each body.
        release = new CountDownLatch(1);
        int id = AsyncHttpRequest.downloadFile(new String[] {files + "a.png", files + "b.png"},
                new String[] {downloads() + "a.png", downloads() + "b.png"}, downloadHandler());
        // The first file is partly read when the task is cancelled. The latch is opened only
        // afterwards, so the read resumes under a cancelled task.
        Wait.until(() -> progressed);
        AsyncHttpRequest.cancelTask(id);
        release.countDown();
        assertTrue(next() instanceof Integer);

        release = new CountDownLatch(1);
        // The flag is reset, or the next wait would pass at once on the first task's progress.
        progressed = false;
        id = AsyncHttpRequest.downloadJsonFile(new String[] {files + "c.json", files + "d.json"},
                new String[] {downloads() + "c.json", downloads() + "d.json"}, downloadHandler());
        Wait.until(() -> progressed);
        AsyncHttpRequest.cancelTask(id);
        release.countDown();
        assertTrue(next() instanceof Integer);
        server.stop(0);
        // Only the first file of each task reached the server, so cancelling stopped both file
        // lists before their second fetch.
        assertEquals(Arrays.asList("/files/a.png", "/files/c.json"), new ArrayList<String>(paths));
        assertFalse(new File(downloads() + "b.png").exists() || new File(downloads() + "d.json").exists());
    }

    @Test
    public void jsonDownloadOfAMissingFileFailsAndWritesNoFile() throws Exception {
        String packs = CmsStandIn.ensureStarted() + "/packs/";
        // The folder is created first, so the missing.json check cannot pass just because the
        // folder is absent.
        new File(downloads()).mkdirs();
        AsyncHttpRequest.downloadJsonFile(new String[] {packs + "pack01/itemPackInfo.json", packs + "pack01/missing.json"},
                new String[] {downloads() + "pack01.json", downloads() + "missing.json"}, downloadHandler());
        assertTrue(Wait.until(results::poll) instanceof Exception);
        // The first file is written before the second request fails.
        assertTrue(new File(downloads() + "pack01.json").length() > 0);
        assertFalse(new File(downloads() + "missing.json").exists());
    }
}
