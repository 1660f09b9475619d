/*
 * Tests NeweditManager saving ChannelArticle beans as documents, which are then read back by
 * library and ID. The cases cover web and app articles, immediate and timed publishing, the column
 * flow for unpublished articles, and source articles. They also cover attachments, videos and the
 * mapping from a value to a publish library. The expected values come from the seed data, which
 * one test swaps for the other seed file.
 */
package com.galvovex.xy.plugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galvovex.e5.doc.DocID;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.e5.doc.FlowRecord;
import com.galvovex.xy.plugin.PluginTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NeweditManagerTest extends PluginTest {
	/**
	 * JUnit 4 creates a new test instance for each test method, so each test gets its own manager.
	 */
	private final NeweditManager manager = new NeweditManager();

	/**
	 * Builds an article with a fixed topic and an empty attachment list. publish is passed through
	 * unchanged; the tests use 1, 0 and -1.
	 */
	private static ChannelArticle article(int userID, int columnID, int publish, String content) {
		ChannelArticle article = new ChannelArticle();
		article.setTopic("稿件");
		article.setUserID(userID);
		article.setColumnID(columnID);
		article.setPublish(publish);
		article.setContent(content);
		article.setAttList(new ArrayList<AttachInfo>());
		return article;
	}

	private static AttachInfo attach(String url) {
		AttachInfo info = new AttachInfo();
		info.setAttaUrl(url);
		return info;
	}

	@Test
	public void webArticlePublishedNowWithLinkColumnsSourceAndAttachments() {
		// Only what lies between the body tags, "Hi", is expected in a_content.
		ChannelArticle article = article(1, 21, 1, "<html><body class=x>Hi</body></html>");
		article.setMediaType(2);
		article.setLinkColumnIDs("22");
		article.setSource("新华社");
		article.setAttList(Arrays.asList(attach("http://img.example/a.jpg"), attach("图片存储;xy/b.jpg")));
		// With arguments 1, 0, 1 the article is expected in library 1, with a_channel 1, status 1
		// and a_type 1.
		long id = manager.saveChannelArticle(article, 1, 0, 1);
		Document doc = doc(1, id);
		assertEquals("Hi", doc.getString("a_content"));
		assertEquals(1, doc.getInt("a_type"));
		// a_columnAll joins the main column 21 and the link column 22 with a comma.
		assertEquals("21,22", doc.getString("a_columnAll"));
		assertEquals("新闻~要闻", doc.getString("a_column"));
		assertEquals(1, doc.getInt("a_channel"));
		// The source name is looked up and stored as source ID 41.
		assertEquals(41, doc.getInt("a_sourceID"));
		assertEquals(2, doc.getInt("a_order"));
		assertEquals(1, doc.getInt("a_status"));
		assertEquals(1, doc.getInt("a_copyright"));
		// Attachments become separate documents in library 5, in list order. The first carries the
		// article's ID in att_articleID.
		List<Document> attachments = DocumentManagerFactory.getInstance().getDocs(5);
		assertEquals(2, attachments.size());
		assertEquals(id, attachments.get(0).getLong("att_articleID"));
		assertEquals("http://img.example/a.jpg", attachments.get(0).getString("att_url"));
		// The second URL, written with a ; separator, is stored without att_url.
		assertNull(attachments.get(1).getString("att_url"));
	}

	@Test
	public void appUrlArticlePublishedAtATime() {
		// URL content with media type 9 gives a link article: type 4, a_url and a_urlPad both set
		// to the URL, and no a_content.
		ChannelArticle article = article(2, 23, 1, "http://news.example/1.html");
		article.setMediaType(9);
		// A publish time is stored as a timestamp string with seconds and a fraction added. The
		// article is then expected at status 3 instead of 1.
		article.setPubTime("2030-01-01 08:00");
		long id = manager.saveChannelArticle(article, 0, 1, 1);
		Document doc = doc(2, id);
		assertEquals(4, doc.getInt("a_type"));
		assertEquals("http://news.example/1.html", doc.getString("a_url"));
		assertEquals("http://news.example/1.html", doc.getString("a_urlPad"));
		assertNull(doc.getString("a_content"));
		assertEquals(2, doc.getInt("a_channel"));
		assertEquals("2030-01-01 08:00:00.0", doc.getString("a_pubTime"));
		assertEquals(3, doc.getInt("a_status"));
		assertEquals(12, doc.getInt("a_orgID"));
		assertEquals(0, doc.getInt("a_sourceType"));
	}

	@Test
	public void unpublishedArticleFollowsTheColumnFlow() {
		// Content without a body tag is stored whole, and a source not in the source library gives
		// a_sourceID 0.
		ChannelArticle article = article(1, 22, 0, "no body tag");
		article.setSource("不在来源库");
		Document doc = doc(1, manager.saveChannelArticle(article, 0, 0, 1));
		// An unpublished article enters its column's flow at node 14 with status 0.
		assertEquals(14, doc.getCurrentNode());
		assertEquals(0, doc.getInt("a_status"));
		assertEquals(0, doc.getInt("a_sourceID"));
		assertEquals("no body tag", doc.getString("a_content"));
	}

	@Test
	public void sourceArticleWithTheSourceColumnType() {
		// publish -1 puts the article in library 3. There an empty body gives an empty string,
		// column 32 becomes a_catID with site 2, and node 22 is reached. The channel and column
		// fields stay unset.
		Document doc = doc(3, manager.saveChannelArticle(article(1, 32, -1, "<html><body></body></html>"), 0, 0, 1));
		assertEquals("", doc.getString("a_content"));
		assertEquals(2, doc.getInt("a_siteID"));
		assertEquals(32, doc.getInt("a_catID"));
		assertEquals(22, doc.getCurrentNode());
		assertEquals("待审核", doc.getString("SYS_CURRENTSTATUS"));
		assertNull(doc.getString("a_channel"));
		assertNull(doc.getString("a_columnID"));

		// Column 0, unknown column 99 and unknown user 99 must each return 0. The single document
		// in library 3 shows that the first two stored nothing.
		assertEquals(0, manager.saveChannelArticle(article(1, 0, -1, "x"), 0, 0, 1));
		assertEquals(0, manager.saveChannelArticle(article(1, 99, -1, "x"), 0, 0, 1));
		assertEquals(0, manager.saveChannelArticle(article(99, 21, 1, "x"), 0, 0, 1));
		assertEquals(1, DocumentManagerFactory.getInstance().getDocs(3).size());
	}

	@Test
	public void sourceArticleWithoutTheSourceColumnType() {
		// In the other seed data, column 25 still becomes a_catID. The article takes site 3 and
		// node 61, and a_sourceType 2.
		useData("src/test/resources/xy-seed-other.xml");
		Document doc = doc(3, manager.saveChannelArticle(article(5, 25, -1, "x"), 0, 0, 3));
		assertEquals(25, doc.getInt("a_catID"));
		assertEquals(3, doc.getInt("a_siteID"));
		assertEquals(61, doc.getCurrentNode());
		assertEquals(2, doc.getInt("a_sourceType"));
	}

	@Test
	public void videoKeepsItsCategoryWithoutOneAndUnknownVideoIsNotSaved() {
		// With no category given, video 61 keeps its stored v_catID 71. saveVideo returns the
		// video ID and records the current user name for lisi.
		ChannelArticle article = article(1, 0, 0, "说明");
		article.setVideoID(61);
		assertEquals(61, manager.saveVideo(article, "lisi", 0));
		assertEquals(71, doc(8, 61).getInt("v_catID"));
		assertEquals("李四", doc(8, 61).getString("SYS_CURRENTUSERNAME"));
		// An unknown video ID returns 0, even with category 72 passed.
		article.setVideoID(99);
		assertEquals(0, manager.saveVideo(article, "lisi", 72));
	}

	@Test
	public void publishLibraryByChannelAndFlowRecordsNeedTheDocument() throws Exception {
		// 1, 0 and -1 map to libraries 2, 1 and 3, and 5 gives 0.
		assertEquals(Arrays.asList(2, 1, 3, 0), Arrays.asList(manager.getDocPubLibID(1), manager.getDocPubLibID(0),
				manager.getDocPubLibID(-1), manager.getDocPubLibID(5)));
		// For a document ID not found in library 1 the records are not added and false is
		// returned, with null accepted as the last argument.
		assertFalse(manager.addFlowRecords(new DocID(1, 99), Arrays.asList(new FlowRecord()), null));
	}
}
