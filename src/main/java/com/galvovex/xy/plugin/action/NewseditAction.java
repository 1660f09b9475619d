/*
 * Spring controller under /api/proxy that lets an outside editing client reach the pages and
 * services of the main system. Most page handlers call putSession so the session holds a logged-in
 * user, then build a query string from request parameters and document, column and folder lookups,
 * and redirect or forward to a page under xy/. For an existing document, generateUUID(request,
 * docID) stores a ProcParam in the session under a timestamp key and sends that key on as UUID, so
 * the target page has to be opened in the same session. Other handlers check users, list sites as
 * JSON, take picture and video uploads, and save signed articles and flow records, answering in
 * plain text.
 */
package com.galvovex.xy.plugin.action;

import com.galvovex.e5.commons.DateUtils;
import com.galvovex.e5.commons.ResourceMgr;
import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.doc.DocID;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManager;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.e5.doc.FlowRecord;
import com.galvovex.e5.dom.DocLib;
import com.galvovex.e5.dom.DocLibReader;
import com.galvovex.e5.dom.Folder;
import com.galvovex.e5.dom.FolderReader;
import com.galvovex.e5.flow.ProcFlow;
import com.galvovex.e5.flow.ProcReader;
import com.galvovex.e5.sys.StorageDevice;
import com.galvovex.e5.sys.StorageDeviceManager;
import com.galvovex.e5.sys.SysFactory;
import com.galvovex.e5.sys.org.User;
import com.galvovex.e5.sys.org.UserManager;
import com.galvovex.e5.sys.org.UserReader;
import com.galvovex.e5.web.SysUser;
import com.galvovex.e5.workspace.ProcHelper;
import com.galvovex.e5.workspace.param.ProcParam;
import com.galvovex.xy.column.Column;
import com.galvovex.xy.column.ColumnReader;
import com.galvovex.xy.commons.DocTypes;
import com.galvovex.xy.commons.InfoHelper;
import com.galvovex.xy.commons.LibHelper;
import com.galvovex.xy.plugin.SSoLoginProxy;
import com.galvovex.xy.plugin.service.ChannelArticle;
import com.galvovex.xy.plugin.service.NeweditManager;
import com.galvovex.xy.plugin.service.XyFlowRecord;
import com.galvovex.xy.plugin.video.TrasnVideoManager;
import com.galvovex.xy.system.site.Site;
import com.galvovex.xy.system.site.SiteUserReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/api/proxy")
public class NewseditAction {
	/**
	 * Procedure name looked up on the document's current flow node in generateUUID and stored as
	 * the ProcParam's procedure name.
	 */
	private static final String ArticleOpration ="修改";
	/**
	 * Last key issued by generateUUID(request, docID). It is static and updated atomically, so it
	 * is shared by all requests and threads, and keys only grow.
	 */
	private static final AtomicLong lastUUID=new AtomicLong();
	
	/**
	 * Logs in through SSoLoginProxy.loginXyForOp only when the session has no "sysUser" yet, so
	 * repeated calls in one session do not log in again.
	 */
	protected void putSession(HttpServletRequest request){
		if(request.getSession().getAttribute("sysUser")==null){
			SSoLoginProxy.loginXyForOp(request);
		}
	}
	
	/**
	 * Builds "?DocLibID=..&DocIDs=.." from the raw parameters, so a missing one shows as "null".
	 * Only the first document gets field parameters and a session UUID. Example: DocLibID=3,
	 * DocIDs=10,11 gives
	 * "?DocLibID=3&DocIDs=10,11&FVID=..&siteID=..&colID=..&ch=..&type=..&UUID=..".
	 */
	private String getDocsParams(HttpServletRequest request) throws Exception{
		String param="";
		String docIDs=request.getParameter("DocIDs");
		String docLibID=request.getParameter("DocLibID");
		DocID[] docArs = ProcHelper.getDocIDs(request);
		if(docArs!=null&&docArs.length>0){
			param=getDocParam(docArs[0]);
			param+="&UUID="+generateUUID(request, docArs[0]);
		}
		return "?DocLibID="+docLibID+"&DocIDs="+docIDs+param;
	}
	
	//稿件业务操作参数
	private String getDocParam(DocID docID) throws Exception{
		DocumentManager docManager=DocumentManagerFactory.getInstance();
		Document doc=docManager.get(docID.docLibID, docID.docID);
		if(doc!=null){
			int siteID=doc.getInt("a_siteID");
			int colID=doc.getInt("a_columnID");
			int type=doc.getInt("a_type");
			int charnnelType=0;
			try{
				ColumnReader columnReader=(ColumnReader)Context.getBean("columnReader");
				int colLibID=LibHelper.getColumnLibID();
				Column col=columnReader.get(colLibID,colID);
				// A failed column lookup is caught here, so ch stays 0 while the other values are
				// still returned.
				charnnelType=col.getChannel();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			int fvID=doc.getFolderID();
			String param="&FVID="+fvID+"&siteID="+siteID+"&colID="+colID+"&ch="+charnnelType+"&type="+type;
			return param;
		}
		return "";
	}
	
	/**
	 * Parameters for when there is no existing document. The column comes from ColumnID and the
	 * folder is the root of DocLibID. The first failure skips the remaining steps and leaves their
	 * values at 0. A missing ColumnID gives all four as 0. A bad DocLibID with a good column gives
	 * FVID=0 only. No type is added here; callers append it.
	 */
	private String getNoDocParam(HttpServletRequest request) throws Exception{
		String szColID= request.getParameter("ColumnID");
		String szDocLibID=request.getParameter("DocLibID");
		int colID=0,siteID=0,fvID=0,charnnelType=0;
		try{
			colID=Integer.parseInt(szColID);
			ColumnReader columnReader=(ColumnReader)Context.getBean("columnReader");
			int colLibID=LibHelper.getColumnLibID();
			Column col=columnReader.get(colLibID,colID);
			charnnelType=col.getChannel();
			siteID=col.getSiteID();
			
			int docLibID=Integer.parseInt(szDocLibID);
			FolderReader fvReader=(FolderReader)Context.getBean(FolderReader.class);
			Folder fv=fvReader.getRoot(docLibID);
			fvID=fv.getFVID();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		String param="&FVID="+fvID+"&siteID="+siteID+"&colID="+colID+"&ch="+charnnelType;
		return param;
	}
	
	/**
	 * Answers the text "true" only when a user with the given userCode exists. A missing code, an
	 * unknown user or a lookup error all answer "false".
	 */
	@RequestMapping("UserCheck.do")
	public void userCheck(HttpServletRequest request,HttpServletResponse response)throws Exception{
		String isXyUser="false";
		String userCode=request.getParameter("userCode");
		if(userCode==null){
			writeTextServlet(response, "false");
			return;
		}
		UserManager userManager=(UserManager)Context.getBean(UserManager.class);
		try{
			User user=userManager.getUserByCode(userCode);
			if(user!=null){
				isXyUser="true";
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		writeTextServlet(response, isXyUser);
	}
	
	@RequestMapping("SsoLogin.do")
	public void ssoLogin(HttpServletRequest request,HttpServletResponse response)throws Exception{
		SSoLoginProxy.loginXy(request);
		if(SSoLoginProxy.isLogin(request)){
			// The Integer cast unboxes the session value "xy_siteid", so the login has to have set
			// it, or this line throws.
			int nSite=(Integer)request.getSession().getAttribute("xy_siteid");
			response.sendRedirect("../../xy/Entry.do?s="+nSite);
		}else{
			writeTextServlet(response,"非法用户");
		}
	}
	
	@RequestMapping("Preview.do")
	public void articlePreview(HttpServletRequest request,HttpServletResponse response)throws Exception{
		forwardAction(request,response,"xy/article/Preview.do");
	}
	
	@RequestMapping("PreviewHtml.do")
	public void articlePreviewHtml(HttpServletRequest request,HttpServletResponse response)throws Exception{
		forwardAction(request,response,"xy/article/previewHtml.do");
	}
	
	/**
	 * The action parameter holds a target path with its query. With isSel=true the selection is
	 * appended. Only the decoded part before the first '?' is checked. "xy/article/Preview.do?x=1"
	 * passes. A path outside xy/, or one containing "..", gets 403. A null action with isSel=true
	 * becomes "null&DocLibID=.." and is refused.
	 */
	@RequestMapping("CommonAction.do")
	public void CommonFowordAction(HttpServletRequest request,HttpServletResponse response)throws Exception{
		String urlAction=request.getParameter("action");
		String isSel = request.getParameter("isSel");
		if(isSel!=null && isSel.equals("true")){
			urlAction+="&DocLibID="+request.getParameter("DocLibID");
			urlAction+="&DocIDs="+request.getParameter("DocIDs");
		}
		System.out.println(urlAction);
		//只转发到翔宇(xy/)下的页面
		String actionPath=urlAction==null?"":URLDecoder.decode(urlAction.split("\\?")[0],"UTF-8");
		if(!actionPath.startsWith("xy/")||actionPath.contains("..")){
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		forwardAction(request,response,urlAction);
	}
	
	/**
	 * The "../../" prefix climbs out of the api/proxy path, so method is taken from the
	 * application root, e.g. "xy/article/Preview.do". A forward keeps the original parameters and
	 * session.
	 */
	private void forwardAction(HttpServletRequest request,HttpServletResponse response,String method)throws Exception{
	    putSession(request);
	    System.out.println("come in proxy...");
	    RequestDispatcher dispatcher=request.getRequestDispatcher("../../"+method);
	    dispatcher.forward(request, response);
	}
	
	//上传图片
	@RequestMapping("UploadPic.do")
	public void uploadPic(HttpServletRequest request,HttpServletResponse response)throws Exception{
		//接收图片
		String picPath="NoPic";
		// The request body is the raw image. FileName only supplies its extension, from the last
		// dot. A null FileName, or one without a dot, throws inside the try block, so the answer
		// stays "NoPic".
		String fileName=request.getParameter("FileName");
		try{
			InputStream is=request.getInputStream();
			if(is!=null){
				StorageDevice device=InfoHelper.getPicDevice();
				String savePath=InfoHelper.getPicSavePath(request)+fileName.substring(fileName.lastIndexOf("."));
				StorageDeviceManager sdManager=SysFactory.getStorageDeviceManager();
				try{
					// A write failure logs the path and is rethrown to the outer catch. The stream
					// is closed either way.
					sdManager.write(device, savePath, is);
				}catch(Exception ex){
					System.out.print("写存储设备失败："+savePath);
					throw ex;
				}finally{
					ResourceMgr.closeQuietly(is);
				}
				InfoHelper.prepare4Extract(device, savePath);
				// On success the answer is "deviceName;savePath", which separates device and path
				// with a semicolon.
				picPath=device.getDeviceName()+";"+savePath;
			}
			writeTextServlet(response, picPath);
		}catch(Exception ex){
			ex.printStackTrace();
			writeTextServlet(response, picPath);
		}
	}
	
	@RequestMapping("GatherVideoFile.do")
	public void gatherVideoFile(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Splits videoFiles on '@' and merges the parts into a fixed result path. Nothing is
		// written to the response. A missing videoFiles parameter throws out of the method.
		String videoFiles=request.getParameter("videoFiles");
		String[] videoFAr=videoFiles.split("@");
		TrasnVideoManager trsMgr=new TrasnVideoManager();
		String resultPath="/sss.a";
		trsMgr.mergeFiles(videoFAr, resultPath);
	}
	
	@RequestMapping("PostVideoFile.do")
	public void postVideoFile(HttpServletRequest request,HttpServletResponse response)throws Exception{
	}
	
	@RequestMapping("UploadVideo.do")
	public void uploadVideo(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The body is read as UTF-8 text holding a local path, not the file bytes. The answer is
		// the docID from saveVjVideo. It is 0 when the body could not be read or on any error.
		String fileName=request.getParameter("FileName");
		InputStream is=null;
		try{
			is=request.getInputStream();
			String loacalPath=getStringFromInputStream(is);
			long docID=0;
			if(loacalPath!=null){
				TrasnVideoManager videoMgr=new TrasnVideoManager();
				docID=videoMgr.saveVjVideo(loacalPath,fileName);
			}
			writeTextServlet(response, docID+"");
		}catch(Exception ex){
			ex.printStackTrace();
			writeTextServlet(response, "0");
		}finally{
			ResourceMgr.closeQuietly(is);
		}
	}
	
	/**
	 * Reads the whole stream as UTF-8 in 128-char chunks until read returns -1. An empty body
	 * gives "". Both reader and stream are closed. Any exception yields null.
	 */
	public String getStringFromInputStream(InputStream in){
		try{
			InputStreamReader in2 = new InputStreamReader(in,"UTF-8");
			char[] bs=new char[128]; 
			StringBuffer buf=new StringBuffer(128);
			int len=in2.read(bs);
			while(len>0){
				String bsp=new String(bs,0,len);
				buf.append(bsp);
				len=in2.read(bs);
			}
			in2.close();
			in.close();
			return buf.toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Headers forbid caching of the answer. The writer is closed, so nothing more can be written
	 * to this response.
	 */
	public void writeTextServlet(HttpServletResponse response,String text)throws Exception{
		response.setContentType("text/html;charset=utf-8");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		Writer writer = response.getWriter();
	    writer.write(text);
	    writer.flush();
	    writer.close(); 
	}
	
	//栏目树
	@RequestMapping("ColumnJson.do")
	public void columnJson(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		System.out.println("come in proxy...");
		String ch=request.getParameter("ch");
		if(ch==null)ch="0";
		String siteID=request.getParameter("siteID");
		String parentID=request.getParameter("parentID");
		String param="";
		if(parentID==null){
			param+="op=1";
		}else{
			param+="parentID="+parentID;
		}
		String mainUrl="../../xy/colcache/Tree.do?"+param+"&ch="+ch+"&siteID="+siteID;
		request.getRequestDispatcher(mainUrl).forward(request, response);
	}
	
	@RequestMapping("SiteJson.do")
	public void siteJson(HttpServletRequest request,HttpServletResponse response)throws Exception{
		SiteUserReader siteUserReader=(SiteUserReader)Context.getBean("siteUserReader");
		String userCode=request.getParameter("userCode");
		if(userCode==null)return;
		String result="[";
		try{
			UserReader userReader=(UserReader)Context.getBean(UserReader.class);
			User currentUser=userReader.getUserByCode(userCode);
			if(currentUser!=null){
				String tCode=currentUser.getProperty1();
				// The user's first extra property selects the user library code, with "xy" when it
				// is blank.
				if(StringUtils.isBlank(tCode))tCode="xy";
				int userLibID=LibHelper.getLibID(DocTypes.USEREXT.typeID(), tCode);
				List<Site> list=siteUserReader.getSites(userLibID,currentUser.getUserID());
				for(Site site:list){
					// result is just "[" until the first site is added, so a comma goes before
					// every element but the first.
					if(result.length()>1){
						result+=",";
					}
					result+="{\"id\":\""+site.getId()+"\",\"name\":"+JSONUtils.quote(site.getName())+"}";
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		result+="]";
		InfoHelper.outputJson(result, response);
	}
	
	//首页
	@RequestMapping("XyMain.do")
	public void main(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		System.out.println("come in proxy...");
		String ch=request.getParameter("ch");
		if(ch==null)ch="0";
		String tab="cweb";
		// ch "1" selects tab "capp"; any other value, including the default "0", keeps "cweb".
		if(ch.equals("1")){
			tab="capp";
		}
		String siteID=request.getParameter("siteID");
		String mainUrl="../../xy/Main.do?ch="+ch+"&t="+tab+"&siteID="+siteID;
		response.sendRedirect(mainUrl);
	}
	
	@RequestMapping("XyUrl.do")
	public void mainUrl(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		System.out.println("come in proxy...");
		String url=request.getParameter("modelUrl");
		String siteID=request.getParameter("siteID");
		// modelUrl must already carry a query string, since "&siteID=" is appended directly.
		// Example: "xy/X.do?a=1" with siteID 2 gives "../xy/X.do?a=1&siteID=2".
		String mainUrl="../"+url+"&siteID="+siteID;
		response.sendRedirect(mainUrl);
	}
	
	@RequestMapping("Article.do")
	public void article(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param="";
		String docIDs=request.getParameter("DocIDs");
		String docLibID=request.getParameter("DocLibID");
		String type=request.getParameter("type");
		DocID[] docArs = ProcHelper.getDocIDs(request);
		if(docArs!=null&&docArs.length>0){
			if(docArs[0].docID==0){
				param=getNoDocParam(request);
				if(type!=null){
					param+="&type="+type;
				}
			}else{
			    param=getDocParam(docArs[0]);
				param+="&UUID="+generateUUID(request, docArs[0]);
			}
		}else{
			param=getNoDocParam(request);
			if(type!=null){
				param+="&type="+type;
			}
		}
		System.out.println("come in proxy...");
		String articleUrl="../../xy/article/Article.do?DocLibID="+docLibID;
		if(docIDs!=null) articleUrl+="&DocIDs="+docIDs;
		articleUrl+=param;
		response.sendRedirect(articleUrl);
	}
	
	/**
	 * Plain timestamp with nothing stored in the session. It is used by setPublishVideoStatus when
	 * there is no existing document.
	 */
	private String generateUUID(){
		long uuid= System.currentTimeMillis();
		return String.valueOf(uuid);
	}

	//把操作参数以时间戳为键存入会话，返回该时间戳（同一毫秒内的请求顺延，键不重复）
	private String generateUUID(HttpServletRequest request,DocID docID){
		// Takes the larger of the clock and the last key plus one. With last=1000 and clock=1000
		// the key is 1001; with clock=1500 it is 1500.
		long uuid= lastUUID.updateAndGet(last->Math.max(last+1,System.currentTimeMillis()));
		ProcParam param=new ProcParam();
		param.setBeginTime(new Timestamp(uuid));
		param.setDocIDs(new long[] { docID.docID });
		param.setDocLibIDs(new int[] { docID.docLibID });
		// Operation details are filled only when the document exists and its current node has the
		// procedure. Otherwise the stored ProcParam keeps just the time and ids. Lookup errors are
		// logged and the ProcParam is still stored.
		try{
			DocumentManager docManager=DocumentManagerFactory.getInstance();
			Document doc=docManager.get(docID.docLibID, docID.docID);
			if(doc!=null){
				int flowNodeID=doc.getCurrentNode();
				ProcReader pReader=(ProcReader)Context.getBean(ProcReader.class);
				ProcFlow proFlow=pReader.getProc(flowNodeID, ArticleOpration);
				if(proFlow!=null){
					param.setOpID(proFlow.getOpID());
					param.setProcID(proFlow.getProcID());
					param.setProcName(ArticleOpration);
					param.setProcType(proFlow.getProcType());
					// ProcHelper.getUser reads the requesting user. Every handler here calls
					// putSession before reaching this.
					SysUser user=ProcHelper.getUser(request);
					param.setUserID(user.getUserID());
					param.setUserName(user.getUserName());
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Each call adds one session attribute keyed by the timestamp. Nothing in this class
		// removes them.
		request.getSession().setAttribute(String.valueOf(uuid), param);
		return String.valueOf(uuid);
	}
	
	@RequestMapping("Revoke.do")
	public void revoke(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param="";
		String docIDs=request.getParameter("DocIDs");
		String docLibID=request.getParameter("DocLibID");
		DocID[] docArs = ProcHelper.getDocIDs(request);
		if(docArs!=null&&docArs.length>0){
			if(docArs[0].docID==0){
			    param=getNoDocParam(request);	
			}else{
		        param=getDocParam(docArs[0]);
			    param+="&UUID="+generateUUID(request, docArs[0]);
			}
		}else{
			param=getNoDocParam(request);
		}
		System.out.println("come in proxy...");
		response.sendRedirect("../../xy/article/Revoke.do?DocLibID="+docLibID+
				"&DocIDs="+docIDs+param);
	}
	@RequestMapping("MobileRevoke.do")
	public void mobileRevoke(HttpServletRequest request,HttpServletResponse response)throws Exception{
		forwardAction(request, response,"xy/article/Revoke.do");
	}
	
	@RequestMapping("initColumnArticle.do")
	public void initColumnArticle(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param="";
		String docIDs=request.getParameter("DocIDs");
		String docLibID=request.getParameter("DocLibID");
		DocID[] docArs = ProcHelper.getDocIDs(request);
		if(docArs!=null&&docArs.length>0){
			param=getDocParam(docArs[0]);
			param+="&UUID="+generateUUID(request, docArs[0]);
		}
		System.out.println("come in proxy...");
		response.sendRedirect("../../xy/articleorder/initColumnArticle.do?DocLibID="+docLibID+"&DocIDs="
				+docIDs+param);
	}
	
	@RequestMapping("Transfer.do")
	public void transfer(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param=getDocsParams(request);
		param+="&status=3";
		System.out.println("come in proxy...");
		response.sendRedirect("../../xy/article/Transfer.do"+param);
	}
	
	@RequestMapping("Image.do")
	public void videoImageView(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		// The path is URL-encoded before it is passed on. A missing path makes URLEncoder.encode
		// throw.
		response.sendRedirect("../../xy/image.do?path="+URLEncoder.encode(request.getParameter("path"),"UTF-8"));
	}
	
	@RequestMapping("publishVideo.do")
	public void publishVideo(HttpServletRequest request,HttpServletResponse response)throws Exception{
		setPublishVideoStatus(request,response,"Publish.do");
	}
	
	@RequestMapping("unPublishVideo.do")
	public void unPublishVideo(HttpServletRequest request,HttpServletResponse response)throws Exception{
		setPublishVideoStatus(request,response,"Revoke.do");
	}
	
	//稿件业务操作参数
	private String getDocParam(HttpServletRequest request){
		String docIDs=request.getParameter("DocIDs");
		String docLibID=request.getParameter("DocLibID");
		return "DocLibID="+docLibID+"&DocIDs="+docIDs;
	}
	
	/**
	 * Always appends a UUID. It is session-backed only for an existing first document. A docID of
	 * 0, or no ids, gets a bare timestamp.
	 */
	private void setPublishVideoStatus(HttpServletRequest request,HttpServletResponse response,String action)throws Exception{
		putSession(request);
		String param="";
		DocID[] docArs = ProcHelper.getDocIDs(request);
		if(docArs!=null&&docArs.length>0){
			if(docArs[0].docID==0){
			    param="&UUID="+generateUUID();
			}else{
				param="&UUID="+generateUUID(request, docArs[0]);
			}
		}else{
			param="&UUID="+generateUUID();
		}
		response.sendRedirect("../../xy/video/"+action+"?"+getDocParam(request)+param);
	}
	
	 @RequestMapping("View.do")
	 public void view(HttpServletRequest request, HttpServletResponse response)
	      throws Exception{
		 putSession(request);
		 String param="";
		 String docIDs=request.getParameter("DocIDs");
		 String docLibID=request.getParameter("DocLibID");
		 System.out.println("come in proxy...");
		 DocID[] docArs = ProcHelper.getDocIDs(request);
		 String view="Preview.do";
		 String preHref="../../xy/article/";
		 if(docArs!=null&&docArs.length>0){
			 DocLibReader libReader=(DocLibReader)Context.getBean(DocLibReader.class);
			 DocLib lib=libReader.get(docArs[0].docLibID);
			 if(lib.getDocLibTable().equalsIgnoreCase("xy_video")){
				 preHref+="../../e5workspace/";
				 view="DocView.do";
			 }else{
				 DocumentManager docManager=DocumentManagerFactory.getInstance();
				 Document doc=docManager.get(docArs[0].docLibID, docArs[0].docID);
				 param=getDocParam(docArs[0]);
				 if(doc!=null&&doc.getInt("a_type")==1){
					 view="Article.do";
				 }
			 }
			 param+="&UUID="+request.getParameter("UUID");
		 }
		 response.sendRedirect(preHref+view+"?DocLibID="+docLibID+"&DocIDs="+docIDs+param);
	 }
	 
	 /**
	  * A missing parameter gives 0. An unparsable one is logged with its name and also gives 0.
	  */
	 private int getIntValue(HttpServletRequest request,String name){
		 int value=0;
		 try{
			 if(request.getParameter(name)==null) return 0;
			 value=Integer.parseInt(request.getParameter(name));
		 }catch(Exception ex){
			 System.out.println("name:"+name);
			 ex.printStackTrace();
		 }
		 return value;
	 }
	 
	 /**
	  * Sets UTF-8 before reading, then joins the body lines without line breaks, which is fine for
	  * JSON. The body stream can only be consumed once.
	  */
	 private String getJsonBody(HttpServletRequest request) throws Exception{
		 request.setCharacterEncoding("utf-8");
		 BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream(),"utf-8"));
	     String line = null;
	     StringBuilder sb = new StringBuilder();
	     while((line = br.readLine())!=null){
	     sb.append(line);
	     }
	     return sb.toString();
	 }
	 
	 /**
	  * A POST JSON body becomes a ChannelArticle. A userID of 0 is filled from the userCode query
	  * parameter when that user exists. A videoID of 0 saves an article with oriArticle, ch and
	  * siteID; otherwise it saves a video with userCode and videoCatID. The answer is the new id,
	  * or 0 after any error.
	  */
	 @RequestMapping(value="Sign.do",method = RequestMethod.POST)
	 public void sign(HttpServletRequest request, HttpServletResponse response)
		      throws Exception{
		 long id=0L;
		 try{
			 String json_str = getJsonBody(request);
		     JSONObject jsonObject = JSONObject.fromObject(  json_str);  
		     ChannelArticle channelArticle = (ChannelArticle)JSONObject.toBean(jsonObject,ChannelArticle.class);
		     if(channelArticle.getUserID()==0){
		    	 String userCode=request.getParameter("userCode");
		    	 if(userCode!=null){
		    		 UserReader userReader=(UserReader)Context.getBean(UserReader.class);
		    		 User user=userReader.getUserByCode(userCode);
		    		 if(user!=null){
		    			 channelArticle.setUserID(user.getUserID());
		    		 }
		    	 }
		     }
		     NeweditManager newMgr=new NeweditManager();
		     int videoCatID=getIntValue(request, "videoCatID");
		     if(channelArticle.getVideoID()==0){
			     System.out.println("sign article...");
			     int oriLable=getIntValue(request, "oriArticle");
			     int ch=getIntValue(request, "ch");
			     int isGroupPic=getIntValue(request, "isGroupPic");
			     if(isGroupPic>0){
			    	 System.out.println("签发组图");
			     }
			     int siteID=getIntValue(request, "siteID");
				 System.out.println("sign siteID:"+siteID+"...");
			     id=newMgr.saveChannelArticle(channelArticle,oriLable, ch,siteID);
		     }else{
		    	 System.out.println("sign video...");
		    	 id=newMgr.saveVideo(channelArticle,request.getParameter("userCode"),videoCatID);
		     }
		     
		 }catch(Exception ex){
			 ex.printStackTrace();
		 } 
		 System.out.println("签发到翔宇库："+id+"......");
		 writeTextServlet(response, id+"");
     }
	 
	 @RequestMapping(value="updateFlowLogs.do",method = RequestMethod.POST)
	 public void updateFlowLogs(HttpServletRequest request, HttpServletResponse response)
	 throws Exception{
		 try{
			 String userCode=request.getParameter("userCode");
			 if(userCode==null){
				 writeTextServlet(response, "0");
		    	 return;
			 }
			 UserReader ur=(UserReader)Context.getBean(UserReader.class);
			 User user=ur.getUserByCode(userCode);
			 if(user==null){
				writeTextServlet(response, "0");
				return; 
			 }
			 DocID[] docArs = ProcHelper.getDocIDs(request);
			 if(docArs==null||docArs.length<1){
				writeTextServlet(response, "0");
				return;  
			 }
			 String json_str = getJsonBody(request);
		     JSONArray jsonArray = JSONArray.fromObject(  json_str);  
		     List<FlowRecord> frList=new ArrayList<FlowRecord>();
		     for(int i=0;i<jsonArray.size();i++){
		    	 JSONObject jsonObject =jsonArray.getJSONObject(i);
		    	 XyFlowRecord fr = (XyFlowRecord)JSONObject.toBean(jsonObject,XyFlowRecord.class);  
		         FlowRecord e5Fr=getFlowRecord(fr);
		         frList.add(e5Fr);
		     }
		     NeweditManager newMgr=new NeweditManager();
		     int ch=getIntValue(request, "ch");
		     // A DocLibID of 0 is replaced by the publish library that newMgr.getDocPubLibID
		     // returns for ch.
		     if(docArs[0].docLibID==0){
		    	 docArs[0].docLibID=newMgr.getDocPubLibID(ch);
		     }
			 newMgr.addFlowRecords(docArs[0], frList, user);
		 }catch(Exception ex){
			 ex.printStackTrace();
			 writeTextServlet(response, "0");
			 return;
		 }
		 System.out.println("添加流程记录到翔宇库......");
		 writeTextServlet(response, "1");
	 }
	 
	 /**
	  * Copies the text fields and converts the start and end time strings through DateUtils.parse
	  * into Timestamps. Both node ids and operatorID are set to 0; only the operator name is kept.
	  */
	 private FlowRecord getFlowRecord(XyFlowRecord fr){
		 FlowRecord e5Fr=new FlowRecord();
		 e5Fr.setCurrentFlowNode(0);
		 e5Fr.setDetail(fr.getDetail());
		 e5Fr.setEndTime(new Timestamp(DateUtils.parse(fr.getEndTime()).getTime()));
		 e5Fr.setFromPosition(fr.getFromPosition());
		 e5Fr.setLastFlowNode(0);
		 e5Fr.setOperation(fr.getOperation());
		 e5Fr.setOperator(fr.getOperator());
		 e5Fr.setOperatorID(0);
		 e5Fr.setStartTime(new Timestamp(DateUtils.parse(fr.getStartTime()).getTime()));
		 e5Fr.setToPosition(fr.getToPosition());
		 return e5Fr;
	 }
	 
	 @RequestMapping("LinkColumns.do")
		public void linkColumns(HttpServletRequest request,HttpServletResponse response)throws Exception{
			putSession(request);
			String param=getNoDocParam(request);
			String docLibID=request.getParameter("DocLibID");
			response.sendRedirect("../../xy/article/Article.do?type=4&DocLibID="+
					docLibID+param);
		}
	
	@RequestMapping("RelColumns.do")
	public void relColumns(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param=getDocsParams(request);
		param+="&fromNewsEdit=1";
		response.sendRedirect("../../xy/article/RelColumn.jsp"+param);
	}
	
	@RequestMapping("RemoveColumns.do")
	public void removeColumns(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param=getDocsParams(request);
		String colID=request.getParameter("ColumnID");
		if(colID!=null){
			int index1=param.indexOf("&colID=");
			if(index1!=-1){
				index1+="&colID=".length();
				int index2=param.indexOf("&",index1);
				if(index2!=-1){
			        param=param.substring(0,index1)+colID+param.substring(index2);		
				}
			}
		}
		response.sendRedirect("../../xy/article/RemoveRel.do"+param);
	}
	
	@RequestMapping("UpdateOrder.do")
	public void updateOrder(HttpServletRequest request,HttpServletResponse response)throws Exception{
		putSession(request);
		String param=getNoDocParam(request);
		String docLibID=request.getParameter("DocLibID");
		response.sendRedirect("../../xy/articleorder/forward.do?params=Article&DocLibID="+
				docLibID+param);
	}
}
