/*
 * Creates and updates documents from articles sent in by an outside channel. saveChannelArticle
 * derives a type code, then routes the article to the source library through saveSourceArticle or
 * to a publish library through saveChannelArticleDoc. Both paths end in addDoc, which builds a new
 * document, fills its fields, places it in a flow or starts publishing, saves it, and then saves
 * one attachment document per attachment entry. saveVideo updates an existing video document, and
 * addFlowRecords appends operator-stamped flow records to an existing one. Most failures are
 * caught and printed, so callers usually get 0 rather than an exception.
 */
package com.galvovex.xy.plugin.service;

import com.galvovex.e5.commons.DateUtils;
import com.galvovex.e5.commons.DomHelper;
import com.galvovex.e5.commons.ResourceMgr;
import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.CacheReader;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.context.E5Exception;
import com.galvovex.e5.db.DBSession;
import com.galvovex.e5.doc.DocID;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManager;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.e5.doc.FlowRecord;
import com.galvovex.e5.doc.FlowRecordManager;
import com.galvovex.e5.doc.util.E5docHelper;
import com.galvovex.e5.dom.DocType;
import com.galvovex.e5.dom.DocTypeReader;
import com.galvovex.e5.flow.Flow;
import com.galvovex.e5.flow.FlowNode;
import com.galvovex.e5.flow.FlowReader;
import com.galvovex.e5.permission.PermissionHelper;
import com.galvovex.e5.sys.org.Role;
import com.galvovex.e5.sys.org.User;
import com.galvovex.e5.sys.org.UserManager;
import com.galvovex.e5.sys.org.UserReader;
import com.galvovex.xy.article.ArticleManager;
import com.galvovex.xy.column.Column;
import com.galvovex.xy.column.ColumnReader;
import com.galvovex.xy.commons.DocTypes;
import com.galvovex.xy.commons.InfoHelper;
import com.galvovex.xy.commons.LibHelper;
import com.galvovex.xy.plugin.SSoLoginProxy;
import com.galvovex.xy.set.SourceCache;
import com.galvovex.xy.system.site.Site;
import com.galvovex.xy.system.site.SiteUserManager;
import com.galvovex.xy.system.site.SiteUserReader;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class NeweditManager {
	/**
	 * A publish value equal to this routes the article to the source library instead of a publish
	 * library.
	 */
	private  static final int SOURCE_LIB_TYPE = -1;

	/**
	 * When a document type with this name and a positive ID exists, source articles must carry a
	 * column ID that resolves to a document in that type's library.
	 */
	private  static final String SOURCE_COLUMN_DOCTYPE = "源稿栏目";
	
	/**
	 * Updates an existing video document with the content passed in and moves it to the transcoded flow node.
	 * @param article
	 * @param userCode
	 * @param catID
	 * @return the saved video document ID, or 0 if not saved
	 */
	public long saveVideo(ChannelArticle article,String userCode,int catID)
	{
		// Stays 0 when the video document is not found or any step throws.
		long newID=0;
		long vID = article.getVideoID();
		//find user by usercode
		User user = getUser(userCode);
		
		DocumentManager docManager=DocumentManagerFactory.getInstance();
		try {
			int docLibID = LibHelper.getVideoLibID();
			Document doc = docManager.get(docLibID,vID);
			if (doc!=null)
			{
				/*
				 * set content = video content
				 * set status = 已转码
				 */
				doc.setClob("v_content", article.getContent());
				doc.setTopic(article.getTopic());
				doc.set("v_status", 1);
				// A null or unknown user code leaves the stored current user and authors
				// unchanged.
				if (user!=null)
				{
					doc.setCurrentUserID(user.getUserID());
					doc.setCurrentUserName(user.getUserName());
					doc.setAuthors(user.getUserName());
				}
				//doc will set flow for video, set video flow is 视频流程,video status is 已转码
				setFlow(doc,"视频流程","已转码");
				// A category ID of 0 or less keeps the stored category.
				if (catID>0)
				{
					doc.set("v_catID", catID);
				}
				docManager.save(doc);
				newID = doc.getDocID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newID;
	}

	/**
	 * Returns null for a null code or when the lookup throws.
	 */
	private User getUser(String userCode) {
		if (userCode==null)
			return null;
		UserManager userManager = (UserManager)Context.getBean(UserManager.class);
		try {
			return userManager.getUserByCode(userCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public long saveChannelArticle(ChannelArticle article,int oriLable,int ch,int siteid)
	{
		int a_type =0;
		// Media type 2 gives a_type 1, 9 gives 4, anything else 0; addDoc treats a_type 4 as
		// content that is a URL. For example, media type 9 with publish 1 and ch 0 becomes a_type
		// 4 saved in the library that getDocPubLibID returns for ch 0.
		if (article.getMediaType()==2)
		{
			a_type=1;
		}else if(article.getMediaType()==9)
		{
			a_type=4;
		}
		// The source path passes siteid where addDoc expects ch, so for source documents ch
		// carries the site ID.
		if (article.getPublish()==SOURCE_LIB_TYPE)
		{
			System.out.println("sign source lib article....");
			return saveSourceArticle( article, oriLable,a_type, siteid);
		}else{
			// A library ID of 0 is replaced using ch; a ch other than -1, 0 or 1 still leaves it
			// 0.
			if (article.getDocLibID()==0)
			{
				//set article docLibID = 0, will be get LibID acoding ch
				article.setDocLibID(getDocPubLibID(ch));
			}
			System.out.println("sign publish lib article....");
			return saveChannelArticleDoc(article, oriLable, ch, a_type);
		}
	}
	
	/**
	 * Channel 1 maps to the app article library, 0 to the article library, -1 to the original
	 * library, and any other value to 0.
	 */
	public int getDocPubLibID(int ch)
	{
		if (ch==1)
		{
			return LibHelper.getArticleAppLibID();
		}else if (ch == 0)
		{
			return LibHelper.getArticleLibID();
		}else if (ch==-1)
		{
			//-1 is source lib
			return LibHelper.getOriginalLibID();
		}
		return 0;
	}
	private long saveChannelArticleDoc(ChannelArticle article,int oriLable,int ch,int a_type) 
	{
		long docID = 0 ;
		int colID = article.getColumnID();//parent column ID
		Column col = null;
		ColumnReader columnReader =(ColumnReader)Context.getBean("columnReader");
		// The column library is the one paired with the article's library, so the column ID is
		// looked up beside the target library; any failure returns 0.
		int colLibID = LibHelper.getLibIDByOtherLib(DocTypes.COLUMN.typeID(), article.getDocLibID());
		try {
			col = columnReader.get(colLibID,colID);
			docID = addDoc(article,col,oriLable,ch,a_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return docID;
	}

	/**
	 * Builds a minimal Column from the document in the source-column type's library; addDoc later
	 * writes this column's getOrder() as a_siteID and getId() as a_catID.
	 */
	private Column getOriCol(int colID) throws Exception  {
		DocType docType = getOriDocType();
		if (docType==null)
		{
			return null;
		}
		int docLibID = DomHelper.getDocLibID(docType.getDocTypeID());
		
		DocumentManager docManager =DocumentManagerFactory.getInstance();
		Document doc=docManager.get(docLibID, colID);
		if (doc==null)
			return null;
		Column col = new Column(doc.getDocID(),doc.getString("col_name"),null,null,true,false ,doc.getInt("col_siteID"),false);
		return col;
	}

	/**
	 * Returns 0 when the source-column type exists but the article has no column ID or the column
	 * cannot be read.
	 */
	private long saveSourceArticle(ChannelArticle article,int oriLable, int a_type,int siteid)
	{
		article.setDocLibID(LibHelper.getOriginalLibID());
		Column col=null;
		boolean isHaveColumn = isHaveOriColumn();
		//if have 源稿栏目 document type
		if (isHaveColumn)
		{
			int colID = article.getColumnID();
			if (colID==0)
			{
				System.out.println("稿件没有传栏目id");
				return 0;
			}
			try {
				col = getOriCol(colID);
				if (col==null)
				{
					System.out.println("没有读取到原稿的栏目getOriCol");
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Catches the case where getOriCol threw and left col null.
			if (isHaveColumn&&col==null)
			{
				System.out.println("没有读取到原稿的栏目ID");
				return 0;
			}
			return addDoc(article, col,oriLable,siteid ,a_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	
	private boolean isHaveOriColumn() {
		if (getOriDocType()==null)
		{
			return false;
		}
		return true;
	}
	/**
	 * Returns null when the type is missing, has a non-positive ID, or the lookup throws; each
	 * call queries the reader again.
	 */
	private DocType getOriDocType()
	{
		DocTypeReader reader =(DocTypeReader)Context.getBean(DocTypeReader.class);
		try {
			DocType docType = reader.get(SOURCE_COLUMN_DOCTYPE);
			if (docType==null||docType.getDocTypeID()<=0)
			{
				return null;
			}else{
				return docType;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	private long addDoc(ChannelArticle article,Column col,int oriLable,int ch,int a_type) throws E5Exception 
	{
		ArticleManager articleManager = (ArticleManager)Context.getBean("articleManager");
		DBSession conn=null;
		long newID = 0;
		try{
			System.out.println("Sign DocLibID:"+article.getDocLibID());
			int docLibID = article.getDocLibID();
			int docTypeID = DomHelper.getDocTypeIDByLibID(docLibID );
			conn = E5docHelper.getDBSession(article.getDocLibID());
			DocumentManager docManager =DocumentManagerFactory.getInstance();
			
			// The ID is fetched before the user check, so an unknown user returns 0 with nothing
			// saved while the finally block still closes the session.
			long id = CommonUtils.getIDByTypeID(DocTypes.ARTICLE.typeID(),conn);
			UserReader userReader =(UserReader)Context.getBean(UserReader.class);
			User user = userReader.getUserByID(article.getUserID());
			if (user==null)
			{
				System.out.println("can not find user userid："+article.getUserID());
				return 0;
			}
			Document doc = docManager.newDocument(docLibID,id);
			doc.setLastmodified(DateUtils.getTimestamp());
			doc.setLocked(false);
			doc.setCurrentUserName(user.getUserName());
			doc.setCurrentUserID(user.getUserID());
			doc.setTopic(article.getTopic());
			doc.setAuthors(article.getDocAuthor());
			doc.setFolderID(DomHelper.getFVIDByDocLibID(docLibID));

			// For source documents, site and category come from the source column when that type
			// exists (saveSourceArticle has already ensured col is set), otherwise from the
			// article's column ID and ch.
			if (docTypeID==DocTypes.ORIGINAL.typeID())
			{
				boolean isHaveOriColumn = isHaveOriColumn();
				if (isHaveOriColumn)
				{
					doc.set("a_siteID", col.getOrder());
					doc.set("a_catID", col.getId());
				}else{
					doc.set("a_catID", article.getColumnID());
					doc.set("a_siteID", ch );
				}
				
				int aStatus = 0;
				//如果配置文件设置了初始状态，则将文章的初始状态设置成为配置文件的值
				String pubStatus = InfoHelper.getConfig("采编源稿","发布状态");
				if (pubStatus!=null&&!pubStatus.equals(""))
				{
					try {
						aStatus = Integer.parseInt(pubStatus);
					}catch (Exception e) {
					}
				}
				doc.set("a_status", aStatus);
				
				
			}else{
				doc.set("a_status", 0);
			}
			// URL content (a_type 4) is stored unfiltered in a_url; other content is cut down to
			// the body by filterContent.
			if (a_type==4)
			{
				//content is url
				doc.set( "a_url", article.getContent());
			}else{
				doc.setClob("a_content",filterContent(article.getContent()));
				
			}
			
			doc.set("a_source",article.getSource());
			doc.set("a_keyword",article.getKeyword());
			doc.set("a_editor",article.getEditor());
			
			// Publish fields are set only for non-source documents with a column. a_originalID is
			// the new document's own ID, and ch becomes a bit mask, so ch 0 gives a_channel 1 and
			// ch 2 gives 4.
			if (col!=null&&docTypeID!=DocTypes.ORIGINAL.typeID())
			{
				setPublishValue(doc,article,col);
				
				//set url field
				if (a_type==4)
				{
					doc.set("a_urlPad", article.getContent());
				}
				//set orgID
				doc.set("a_orgID", user.getOrgID());
				doc.set("a_originalID", id);
				double order = articleManager.getNewOrder(doc);
				doc.set("a_order", order);
				if (ch>=0)
				{
					doc.set("a_channel", (int)Math.pow(2, ch));
				}
			}
			//copyright
			doc.set("a_copyright",oriLable);
			//word count
			doc.set("a_wordCount", article.getWordCount());
			//type
			doc.set("a_type", a_type);
			
			//处理a_sourceID字段
			//文章的source传过来文字的，而文章文档通过A_SOURCEID字段表示来源，
			//所以要根据source的文字值去到来源库里找到相关的来源文档，拿到来源id
			String srcName =article.getSource();
			// The source name is resolved to an ID through the cache for the source library paired
			// with docLibID; a blank name stores 0.
			if(!StringUtils.isBlank(srcName)){
				int srcLibID=LibHelper.getLibIDByOtherLib(DocTypes.SOURCE.typeID(),docLibID);
				SourceCache cache=(SourceCache)CacheReader.find(SourceCache.class);
				long srcID=cache.getSourceIDByName(srcLibID,srcName);
				doc.set("a_sourceID",srcID);
			}else{
				doc.set("a_sourceID", 0);
			}
			doc.set("a_abstract",article.getCaption());
			setAuthor(doc,user);
			int pubStatus = -1;
			// Source documents get the configured flow node, or no flow when none is found;
			// pubStatus stays -1, so the publish step after saving is skipped.
			if (docTypeID==DocTypes.ORIGINAL.typeID())
			{
				System.out.println("set up new flow node ID...");
				FlowNode node = getFlowNode(DocTypes.ORIGINAL.typeID());
				if (node==null)
				{
					System.out.println("find no FlowNode");
					setNorFlow(doc);
					
				}else{
					System.out.println("find FlowNode id:" +node.getID());
					setFirstFlow(doc,node);
				}
				
			}else{
				//not original,publish
				//determine if publish now
				pubStatus = getPubStatus(article.getPublish() );
				// Status 0 sets the flow from the column. Status 3 first applies an optional
				// "yyyy-MM-dd HH:mm" publish time, which overrides the current time set by
				// setPublishValue, then calls tryPublish with the merged role and
				// changeTimedPublish.
				if (pubStatus==0)
				{
					
					//run flow for this article only
					articleManager.setFlowByColumn(doc);
					
				}else{
					String szPubTime = article.getPubTime();
					if (!StringUtils.isBlank(szPubTime))
					{
						System.out.println(" publish time:"+szPubTime);
						Timestamp pubTime = new Timestamp(DateUtils.parse(szPubTime,"yyyy-MM-dd HH:mm").getTime());
						doc.set("a_pubTime", pubTime);
						doc.set("a_realPubTime", pubTime);
					}
					System.out.println("begin tryPublish!");
					int roleID = getRoleID(article.getUserID());
					articleManager.tryPublish(doc,(int) col.getId(),roleID);
					System.out.println("end tryPublish!");
					articleManager.changeTimedPublish(doc);
					System.out.println("tryPublish and changeTimePublish!");
				}
			}
			// The document is saved before its attachments, so each attachment refers to a stored
			// article ID; attachments are saved without this session.
			docManager.save(doc,conn);
			List<AttachInfo> imagList=article.getAttList();
			// Each entry is read back through JSONObject into an AttachInfo, which works whether
			// the element is an AttachInfo bean or a map with matching keys.
			for (Object jso : imagList) {
				JSONObject jsob=JSONObject.fromObject(jso);
				AttachInfo imgAttach=(AttachInfo)JSONObject.toBean(jsob, AttachInfo.class);
				addAttachment(doc,imgAttach);
				System.out.println("addAttachment!");
			}
			
			
			//whethere publish now depend on PublishStatus
			if (pubStatus==3)
			{
				List<Document> list=new ArrayList<Document>();
				list.add(doc);
				System.out.println("begin publish!");
				articleManager.publish(list);
				System.out.println("end publish!");
			}
			newID = doc.getDocID();
			
		}
		catch (Exception e) {
			System.out.println("happend exception...");
			e.printStackTrace();
		}
		finally{
			// Runs on every path, including the early return for an unknown user.
			ResourceMgr.closeQuietly(conn);
		}
		return newID;
	}

	/**
	 * a_columnAll joins the main column ID with the linked IDs, so column 12 with links "15,18"
	 * gives "12,15,18"; blank links give "12".
	 */
	private void setPublishValue(Document doc, ChannelArticle article, Column col) {
		doc.set("a_linkTitle",doc.getTopic());
		doc.set("a_siteID", col.getSiteID());
		doc.set("a_column", col.getCasNames());
		doc.set("a_columnID", col.getId());
		doc.set("a_columnRelID", article.getLinkColumnIDs());
		String allColIDs = ""+col.getId();
		if (article.getLinkColumnIDs() !=null&&!article.getLinkColumnIDs().equals(""))
		{
			allColIDs = allColIDs+","+article.getLinkColumnIDs();
		}
		doc.set("a_columnAll", allColIDs);
		doc.set("a_pubTime", DateUtils.getTimestamp());
		
	
	}
	
	
	/**
	 * The attachment library is the one paired with the article's library. The ID comes from its
	 * own session, which is closed before the document is built, and an ID of 0 from a failed
	 * fetch skips the attachment.
	 */
	private void addAttachment(Document doc, AttachInfo imgInfo) {
		DocumentManager docManager=DocumentManagerFactory.getInstance();
		int docLibID = LibHelper.getLibIDByOtherLib(DocTypes.ATTACHMENT.typeID(),doc.getDocLibID());
		long id=0;
		DBSession conn=null;
		try {
			conn =Context.getDBSession();
			id = CommonUtils.getIDByTypeID(DocTypes.ATTACHMENT.typeID(),conn);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			ResourceMgr.closeQuietly(conn);
		}
		if (id==0)
			return;
		try {
			Document attach = docManager.newDocument(docLibID,id);
			String imgUrl = imgInfo.getAttaUrl();
			attach.set("att_articleID", doc.getDocID());
			attach.set("att_articleLibID", doc.getDocLibID());
			attach.set( "att_path",imgUrl );
			attach.set("att_type", 0);
			attach.set("att_order", 1);
			attach.set("att_indexed", 0);
			if (imgInfo.getContent()!=null)
			{
				attach.set("att_content",imgInfo.getContent());
			}
			if (imgUrl!=null&&imgUrl.toLowerCase().startsWith("http://"))
			{
				//have url
				attach.set("att_url",imgUrl );
				attach.set("att_urlPad",imgUrl);
			}
			attach.set("att_articleID", doc.getDocID());
			attach.set("att_articleLibID", doc.getDocLibID());
			docManager.save(attach);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//maps the requested publish flag: 1 -> 3 (publish now), otherwise 0 (unpublished)
	private int getPubStatus(int pubStatus) {
		
		if (pubStatus==1)
		{
			return 3;
		}
		if (pubStatus==0)
		{
			return 0;
		}
		return 0;
	}
	
	/**
	 * Keeps only the text between the body tags, so "<html><body class=x>Hi</body></html>" becomes
	 * "Hi". Blank or null content gives "", and a "<body" with no later ">" is left in place.
	 */
	private String filterContent(String content) {
		if (StringUtils.isBlank(content))
			return "";
		String newContent= content;
		int index = newContent.indexOf("<body");
		if (index>-1)
		{
			int index2=newContent.indexOf(">",index);
			if (index2>0)
			{
				newContent = newContent.substring(index2+1);
			}
		}
		index = newContent.indexOf("</body");
		if (index>-1)
		{
			newContent = newContent.substring(0,index);
		}
		return newContent;
	}
	
	
	/**
	 * Takes the roles for the user's first site; no sites or no roles give 0, one role is used as
	 * is, and several are merged with PermissionHelper.
	 */
	private int getRoleID(int userID) throws Exception{
		SiteUserReader siteUserReader = new SiteUserReader();
		int siteID=0;
		Role[] roles=null;
		//以用户登录的默认站点查询出的角色则为默认角色
		int userLibID=LibHelper.getLibID(DocTypes.USEREXT.typeID(),"xy");
		List<Site> sites=siteUserReader.getSites(userLibID,userID); 
		if(sites.size()>0) {
			siteID=sites.get(0).getId();
			roles=SSoLoginProxy.getRolesBySite( userLibID, userID, siteID);
		}
		
		if(roles==null||roles.length==0) return 0;
		int roleID=roles[0].getRoleID();
		//根据所有角色合并
		int newRoleID=(roles.length==1?roleID:PermissionHelper.mergeRoles(roles));
		System.out.println("roleid:"+newRoleID);
		return newRoleID;
	}
	/**
	 * Used when no source flow node is found; flow and node 0 mark the document as having no flow.
	 */
	private void setNorFlow(Document doc)
	{
		doc.setCurrentFlow(0);
		doc.setCurrentNode(0);
		doc.setCurrentStatus("采编传稿");
	}
	/**
	 * The document's status becomes the node's waiting status.
	 */
	private void setFirstFlow(Document doc,FlowNode node)
	{
		System.out.println("doc set node:"+node.getID());
		doc.setCurrentFlow(node.getFlowID());
		doc.setCurrentNode(node.getID());
		doc.setCurrentStatus(node.getWaitingStatus());
	}
	//get first node from config 采编源稿/ flowName/ flowNodeName
	private FlowNode getFlowNode(int docTypeID)
	{
		// With no flow name configured, the first node of the type's first flow is used. A
		// configured flow that does not exist gives null, and a missing or unknown node name falls
		// back to that flow's first node.
		try {
			String flowName = InfoHelper.getConfig("采编源稿","流程名");
			String flowNodeName = InfoHelper.getConfig("采编源稿","流程节点名");
			FlowReader flowReader=(FlowReader)Context.getBean(FlowReader.class);
			if (flowName==null)
			{
				//flowName is no set
				System.out.println("flowName is no set in cofig");
				Flow[] flows = flowReader.getFlows(docTypeID);
				if (flows==null||flows.length==0)
					return null;
				int flowNodeID = flows[0].getFirstFlowNodeID();
				return flowReader.getFlowNode(flowNodeID);
			}else{
				//get flow
				Flow flow=flowReader.getFlow(docTypeID,flowName);
				if (flow==null)
				{
					return null;
				}
				System.out.println("flowName is no set flowID:"+flow.getID());
				if (flowNodeName==null)
				{
					//flowNodeName is not set
					System.out.println("flowNodeName is no set in cofig");
					int flowNodeID = flow.getFirstFlowNodeID();
					return flowReader.getFlowNode(flowNodeID);
				}else{
					FlowNode node = flowReader.getFlowNode(flow.getID(),flowNodeName);
					if (node!=null)
						return node;
					int flowNodeID = flow.getFirstFlowNodeID();
					return flowReader.getFlowNode(flowNodeID);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//set the named flow and node on the doc
	private void setFlow(Document doc,String flowName,String nodeName)
	{
		try {
			FlowReader flowReader=(FlowReader)Context.getBean(FlowReader.class);
			Flow flow=flowReader.getFlow(doc.getDocTypeID(),flowName);
			int flowID = 0;
			int flowNodeID = 0;
			String status = null;
			if (flow!=null)
			{
				flowID = flow.getID();
				FlowNode node = flowReader.getFlowNode(flowID, nodeName);
				if (node!=null)
				{
					flowNodeID = node.getID();
					status = node.getWaitingStatus();
				}
			}
			doc.setCurrentFlow(flowID);
			doc.setCurrentNode(flowNodeID);
			doc.setCurrentStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void setAuthor(Document doc,User user)
	{
		// The site user comes from the user-extension library paired with the document's library;
		// a negative u_type is stored as 0.
		int userLibID = LibHelper.getLibIDByOtherLib(DocTypes.USEREXT.typeID(), doc.getDocLibID());
		SiteUserManager userManager = new SiteUserManager();
		doc.set("SYS_AUTHORID",user.getUserID());
		Document siteUser = userManager.getUser(userLibID, user.getUserID());
		int uType = siteUser.getInt("u_type");
		if (uType<0)
			uType =0;
		doc.set("a_orgID", siteUser.getInt("u_orgID"));
		doc.set("a_sourceType", uType);
	}
	

	/**
	 * Returns false when the document does not exist. Records are created in list order, and any
	 * exception reaches the caller, possibly after some records were already created.
	 */
	public boolean addFlowRecords(DocID docID, List<FlowRecord> frs,User user) throws Exception{
		DocumentManager docManager=DocumentManagerFactory.getInstance();
		Document doc=docManager.get(docID.docLibID, docID.docID);
		if(doc==null) return false;
		
		FlowRecordManager frManager=(FlowRecordManager)Context.getBean(FlowRecordManager.class);
		for(FlowRecord fr:frs){
			// Every record is created with the given user's ID as its operator ID.
			fr.setOperatorID(user.getUserID());
			frManager.createFlowRecord(doc, fr);
		}
		
		return true;
	}
}
