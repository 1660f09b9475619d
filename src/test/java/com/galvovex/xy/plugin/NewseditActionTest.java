/*
 * Drives each /api/proxy action of NewseditAction through MockMvc against seed data reloaded
 * before every test, checking replies, redirects, forwards and the documents or files the actions
 * leave behind. Redirect targets are compared as exact strings, so changing the order in which an
 * action appends parameters breaks these tests. Several expectations depend on seeded values, such
 * as the FVID, siteID and colID stored for document 51 in library 1.
 */
package com.galvovex.xy.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.FlowRecord;
import com.galvovex.e5.doc.FlowRecordManager;
import com.galvovex.e5.sys.org.UserReader;
import com.galvovex.e5.web.SysUser;
import com.galvovex.e5.workspace.param.ProcParam;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** One short test for each action of NewseditAction (/api/proxy/...). */
public class NewseditActionTest extends PluginTest {

	/**
	 * Reads the body as UTF-8 so Chinese replies compare as text.
	 */
	private static String text(MvcResult result) throws Exception {
		return result.getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	public void userCheckAnswersWhetherTheUserExists() throws Exception {
		// The reply is the literal text true or false: one call for a seeded user, one for an
		// unknown code.
		mvc.perform(get("/api/proxy/UserCheck.do").param("userCode", "zhangsan")).andExpect(content().string("true"));
		mvc.perform(get("/api/proxy/UserCheck.do").param("userCode", "nobody")).andExpect(content().string("false"));
	}

	@Test
	public void ssoLoginUsesTheOneTimeTokenOnce() throws Exception {
		MockHttpSession session = new MockHttpSession();
		String idBeforeLogin = session.getId();
		// The applicationid works once: the first login redirects to the entry page and renews the
		// session id, the user's property7 then reads as an empty string, and the same id a second
		// time is answered with the refusal text instead of a redirect.
		mvc.perform(get("/api/proxy/SsoLogin.do").param("userCode", "zhangsan").param("applicationid", "zs-8f3a1c").session(session))
				.andExpect(redirectedUrl("../../xy/Entry.do?s=1"));
		assertNotEquals(idBeforeLogin, session.getId());
		assertEquals("", ((UserReader) Context.getBean(UserReader.class)).getUserByCode("zhangsan").getProperty7());
		MvcResult again = mvc.perform(get("/api/proxy/SsoLogin.do").param("userCode", "zhangsan").param("applicationid", "zs-8f3a1c"))
				.andReturn();
		assertEquals("非法用户", text(again));
	}

	@Test
	public void forwardsLogInByUserCodeThenForwardToTheXyPage() throws Exception {
		// Each pair is the action name and the internal page it forwards to; every forward comes
		// after the action has put the requested user into the session, which the loop checks
		// through sysUser.
		String[][] cases = { { "Preview.do", "../../xy/article/Preview.do" }, { "PreviewHtml.do", "../../xy/article/previewHtml.do" },
				{ "MobileRevoke.do", "../../xy/article/Revoke.do" }, { "ColumnJson.do", "../../xy/colcache/Tree.do?op=1&ch=0&siteID=1" } };
		for (String[] c : cases) {
			MockHttpSession session = new MockHttpSession();
			mvc.perform(get("/api/proxy/" + c[0]).param("userCode", "lisi").param("siteID", "1").session(session))
					.andExpect(forwardedUrl(c[1]));
			assertEquals("lisi", ((SysUser) session.getAttribute("sysUser")).getUserCode());
		}
		// With isSel true, CommonAction appends DocLibID and DocIDs to the given action, giving
		// a=1 then DocLibID=1 then DocIDs=51.
		mvc.perform(get("/api/proxy/CommonAction.do").param("userCode", "lisi").param("action", "xy/article/Transfer.do?a=1")
				.param("isSel", "true").param("DocLibID", "1").param("DocIDs", "51"))
				.andExpect(forwardedUrl("../../xy/article/Transfer.do?a=1&DocLibID=1&DocIDs=51"));
		// A target under newsedit/ is answered with 403 instead of being forwarded.
		mvc.perform(get("/api/proxy/CommonAction.do").param("userCode", "lisi").param("action", "newsedit/GetXyUrl.do"))
				.andExpect(status().isForbidden());
	}

	@Test
	public void uploadPicWritesThePictureToTheDevice() throws Exception {
		// The reply is the storage name, a semicolon and a relative path of six digits, two digits
		// and a hex-and-dash name ending in .jpg, keeping only the last extension of a.photo.jpg;
		// the stored file must hold exactly the posted bytes.
		byte[] picture = { (byte) 0xff, (byte) 0xd8, 1, 2, 3 };
		String answer = text(mvc.perform(post("/api/proxy/UploadPic.do").param("FileName", "a.photo.jpg").content(picture)).andReturn());
		assertTrue(answer, answer.matches("图片存储;xy/\\d{6}/\\d{2}/[-0-9a-f]+\\.jpg"));
		assertArrayEquals(picture, Files.readAllBytes(new File("target/xy-storage/pic", answer.split(";")[1]).toPath()));
	}

	@Test
	public void gatherVideoFileMergesTheChunksInOrderAndDeletesThem() throws Exception {
		// The action always writes its result to /sss.a at the file-system root, so the test is
		// skipped when that root is not writable, and it deletes the file before and after.
		File result = new File("/sss.a");
		Assume.assumeTrue("GatherVideoFile.do writes /sss.a", new File("/").canWrite());
		result.delete();
		File first = File.createTempFile("chunk", ".1");
		File second = File.createTempFile("chunk", ".2");
		Files.write(first.toPath(), "first-".getBytes());
		Files.write(second.toPath(), "second".getBytes());
		try {
			// Chunk paths are joined with @; the output must be the first chunk followed by the
			// second, and both chunks must be gone afterwards.
			mvc.perform(get("/api/proxy/GatherVideoFile.do").param("videoFiles", first + "@" + second));
			assertEquals("first-second", new String(Files.readAllBytes(result.toPath())));
			assertFalse(first.exists() || second.exists());
		} finally {
			result.delete();
		}
	}

	@Test
	public void uploadVideoCopiesThroughVjvasAndSavesTheVideo() throws Exception {
		File clip = File.createTempFile("clip", ".mp4");
		Files.write(clip.toPath(), "video-bytes".getBytes());
		// The request body is a local file path, not the video bytes; the reply is the id of the
		// new document in library 8, whose v_path must hold a copy of the file.
		long id = Long.parseLong(text(mvc.perform(post("/api/proxy/UploadVideo.do").param("FileName", "clip.mp4").content(clip.getPath())).andReturn()));
		Document video = doc(8, id);
		assertEquals("video-bytes", new String(Files.readAllBytes(new File(video.getString("v_path")).toPath())));
		assertTrue(video.getString("v_path").startsWith("target/xy-storage/video/xy/source/"));
		// For an mp4 the picture path has the same storage;path form as an uploaded picture and
		// names a non-empty file.
		assertTrue(new File("target/xy-storage/pic", video.getString("v_picPath").split(";")[1]).length() > 0);
		int catID = video.getInt("v_catID");
		// The category is looked up by XPath in the loaded settings: its name must be the sign-off
		// category and its parent 71, and the video must stand at node 31.
		assertEquals("全媒体签发", Context.value("category[@id='" + catID + "']/@name"));
		assertEquals("71", Context.value("category[@id='" + catID + "']/@parent"));
		assertEquals(31, video.getCurrentNode());

		// An mp3 lands in the same category but at node 32, with status 1 and no picture.
		long mp3 = Long.parseLong(text(mvc.perform(post("/api/proxy/UploadVideo.do").param("FileName", "clip.mp3").content(clip.getPath())).andReturn()));
		Document audio = doc(8, mp3);
		assertEquals(catID, audio.getInt("v_catID"));
		assertEquals(32, audio.getCurrentNode());
		assertEquals(1, audio.getInt("v_status"));
		assertNull(audio.getString("v_picPath"));

		// A path that does not exist is answered with 0 instead of an id.
		String missing = text(mvc.perform(post("/api/proxy/UploadVideo.do").param("FileName", "clip.mp4").content(clip.getPath() + ".gone")).andReturn());
		assertEquals("0", missing);
	}

	@Test
	public void siteJsonListsTheUsersSites() throws Exception {
		// Sites are listed as JSON objects with id and name, the id written as a string.
		mvc.perform(get("/api/proxy/SiteJson.do").param("userCode", "zhangsan"))
				.andExpect(content().string("[{\"id\":\"1\",\"name\":\"新闻网\"},{\"id\":\"2\",\"name\":\"城市频道\"}]"));
	}

	@Test
	public void mainRedirectsAreBuiltFromTheParameters() throws Exception {
		// XyMain builds Main.do from ch and siteID with t fixed at capp; XyUrl puts ../ before
		// modelUrl and adds siteID with & because modelUrl already has a query.
		mvc.perform(get("/api/proxy/XyMain.do").param("userCode", "zhangsan").param("ch", "1").param("siteID", "2"))
				.andExpect(redirectedUrl("../../xy/Main.do?ch=1&t=capp&siteID=2"));
		mvc.perform(get("/api/proxy/XyUrl.do").param("userCode", "zhangsan").param("modelUrl", "xy/MainSelf.do?t=default").param("siteID", "1"))
				.andExpect(redirectedUrl("../xy/MainSelf.do?t=default&siteID=1"));
		// GoMain fixes ch=0 and t=cweb; GoUrl turns tabCode into the t of MainGroup.do.
		mvc.perform(get("/newsedit/GoMain.do").param("siteID", "1")).andExpect(redirectedUrl("../xy/Main.do?ch=0&t=cweb&siteID=1"));
		mvc.perform(get("/newsedit/GoUrl.do").param("tabCode", "pageblock").param("siteID", "1"))
				.andExpect(redirectedUrl("../xy/MainGroup.do?t=pageblock&siteID=1"));
		// The path is URL-encoded as UTF-8, including the semicolon and the slash.
		mvc.perform(get("/api/proxy/Image.do").param("userCode", "zhangsan").param("path", "图片存储;xy/a.jpg"))
				.andExpect(redirectedUrl("../../xy/image.do?path=%E5%9B%BE%E7%89%87%E5%AD%98%E5%82%A8%3Bxy%2Fa.jpg"));
	}

	@Test
	public void documentRedirectsCarryTheStoredFieldsAndKeepTheProcParam() throws Exception {
		// The parameters every document action should append for document 51: the stored FVID,
		// siteID, colID and ch, then type=0 and a UUID whose number is generated per request.
		String doc51 = "DocLibID=1&DocIDs=51&FVID=101&siteID=1&colID=21&ch=0&type=0&UUID=";
		String[][] cases = { { "Article.do", "../../xy/article/Article.do?" + doc51 }, { "Revoke.do", "../../xy/article/Revoke.do?" + doc51 },
				{ "initColumnArticle.do", "../../xy/articleorder/initColumnArticle.do?" + doc51 },
				{ "Transfer.do", "../../xy/article/Transfer.do?" + doc51 }, { "RelColumns.do", "../../xy/article/RelColumn.jsp?" + doc51 },
				{ "publishVideo.do", "../../xy/video/Publish.do?DocLibID=1&DocIDs=51&UUID=" },
				{ "unPublishVideo.do", "../../xy/video/Revoke.do?DocLibID=1&DocIDs=51&UUID=" } };
		for (String[] c : cases) {
			MockHttpSession session = new MockHttpSession();
			String url = mvc.perform(get("/api/proxy/" + c[0]).param("userCode", "zhangsan").param("DocLibID", "1").param("DocIDs", "51")
					.session(session)).andReturn().getResponse().getRedirectedUrl();
			assertTrue(url, url.startsWith(c[1]));
			// The number after UUID= is the session key under which the action stored a ProcParam;
			// each must name process 111, 修改, for user 1.
			ProcParam param = (ProcParam) session.getAttribute(url.replaceAll(".*UUID=(\\d+).*", "$1"));
			assertEquals(111, param.getProcID());
			assertEquals("修改", param.getProcName());
			assertEquals(1, param.getUserID());
		}
		// RemoveColumns puts ColumnID 22 in place of the stored colID; a pattern is used because
		// the UUID varies.
		mvc.perform(get("/api/proxy/RemoveColumns.do").param("userCode", "zhangsan").param("DocLibID", "1").param("DocIDs", "51").param("ColumnID", "22"))
				.andExpect(redirectedUrlPattern("../../xy/article/RemoveRel.do?DocLibID=1&DocIDs=51&FVID=101&siteID=1&colID=22&ch=0&type=0&UUID=*"));
		// LinkColumns needs no DocIDs, puts type=4 first and takes FVID 102 and ch=1 from library
		// 2.
		mvc.perform(get("/api/proxy/LinkColumns.do").param("userCode", "zhangsan").param("DocLibID", "2").param("ColumnID", "23"))
				.andExpect(redirectedUrl("../../xy/article/Article.do?type=4&DocLibID=2&FVID=102&siteID=1&colID=23&ch=1"));
		// UpdateOrder forwards to the ordering page with params=Article and neither DocIDs nor a
		// UUID.
		mvc.perform(get("/api/proxy/UpdateOrder.do").param("userCode", "zhangsan").param("DocLibID", "1").param("ColumnID", "24"))
				.andExpect(redirectedUrl("../../xy/articleorder/forward.do?params=Article&DocLibID=1&FVID=101&siteID=2&colID=24&ch=0"));
		// View keeps the caller's UUID 7 rather than creating one, and sets type=1.
		mvc.perform(get("/api/proxy/View.do").param("userCode", "zhangsan").param("DocLibID", "1").param("DocIDs", "52").param("UUID", "7"))
				.andExpect(redirectedUrl("../../xy/article/Article.do?DocLibID=1&DocIDs=52&FVID=101&siteID=2&colID=24&ch=0&type=1&UUID=7"));
		// A video in library 8 leaves the article page for the workspace DocView page, reached by
		// a ../../ path appended to the article prefix.
		mvc.perform(get("/api/proxy/View.do").param("userCode", "zhangsan").param("DocLibID", "8").param("DocIDs", "61").param("UUID", "7"))
				.andExpect(redirectedUrl("../../xy/article/../../e5workspace/DocView.do?DocLibID=8&DocIDs=61&UUID=7"));
	}

	@Test
	public void signSavesTheArticleInTheWebLibrary() throws Exception {
		// The article is posted as JSON; a_content keeps only the text inside the body tag, the
		// author is user 1 and the status 1.
		String json = "{\"topic\":\"签发\",\"content\":\"<body>正文</body>\",\"columnID\":21,\"publish\":1,\"attList\":[]}";
		String id = text(mvc.perform(post("/api/proxy/Sign.do").param("userCode", "zhangsan").param("ch", "0").param("siteID", "1")
				.contentType("application/json").content(json.getBytes(StandardCharsets.UTF_8))).andReturn());
		Document article = doc(1, Long.parseLong(id));
		assertEquals("签发", article.getTopic());
		assertEquals("正文", article.getString("a_content"));
		assertEquals(1, article.getInt("SYS_AUTHORID"));
		assertEquals(1, article.getInt("a_status"));

		String video = "{\"topic\":\"视频\",\"content\":\"说明\",\"videoID\":61,\"attList\":[]}";
		// With videoID and no columnID, Sign answers the video id and moves video 61 to node 32
		// under the category given by videoCatID.
		mvc.perform(post("/api/proxy/Sign.do").param("userCode", "zhangsan").param("videoCatID", "72").content(video.getBytes(StandardCharsets.UTF_8)))
				.andExpect(content().string("61"));
		assertEquals(32, doc(8, 61).getCurrentNode());
		assertEquals(72, doc(8, 61).getInt("v_catID"));
	}

	@Test
	public void updateFlowLogsAddsTheRecords() throws Exception {
		// One record whose field names match the properties of XyFlowRecord.
		String json = "[{\"detail\":\"送审\",\"startTime\":\"2026-12-01 09:00:00\",\"endTime\":\"2026-12-01 09:30\","
				+ "\"fromPosition\":\"编辑\",\"toPosition\":\"审核\",\"operation\":\"送审\",\"operator\":\"张三\"}]";
		// With ch=1 the record goes to library 2, where getFlowRecords(2, 53) reads it back; the
		// reply is the number of records added.
		mvc.perform(post("/api/proxy/updateFlowLogs.do").param("userCode", "zhangsan").param("DocIDs", "53").param("ch", "1")
				.content(json.getBytes(StandardCharsets.UTF_8))).andExpect(content().string("1"));
		List<FlowRecord> records = ((FlowRecordManager) Context.getBean(FlowRecordManager.class)).getFlowRecords(2, 53);
		assertEquals(1, records.size());
		assertEquals("张三", records.get(0).getOperator());
		// The start time comes back as a timestamp, so it prints with a trailing .0.
		assertEquals("2026-12-01 09:00:00.0", records.get(0).getStartTime().toString());

		// An unknown user code and a request without DocIDs are both answered with 0.
		mvc.perform(post("/api/proxy/updateFlowLogs.do").param("userCode", "nobody").param("DocIDs", "53").content(json.getBytes(StandardCharsets.UTF_8)))
				.andExpect(content().string("0"));
		mvc.perform(post("/api/proxy/updateFlowLogs.do").param("userCode", "zhangsan").content(json.getBytes(StandardCharsets.UTF_8)))
				.andExpect(content().string("0"));
	}
}
