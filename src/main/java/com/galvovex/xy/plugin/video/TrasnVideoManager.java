/*
 * Copies an uploaded media file onto the video server and records it as a video document. For mp3
 * files it advances the document's workflow; for any other format it transcodes the file and snaps
 * a cover picture. saveVjVideo drives this path: it builds dated source and transcode directories,
 * uploads through the VideoManager service, finds or creates the release category under the first
 * site, and saves the document. It then calls snapMediaPicture, which reads v_path from that saved
 * document. mergeFiles stands apart: it concatenates local files into one and deletes the sources.
 */
package com.galvovex.xy.plugin.video;

import VJVAS.DoSystemFileOPIn;
import VJVAS.NsSnapMediaFilePicIn;

import com.galvovex.e5.cat.CatManager;
import com.galvovex.e5.cat.Category;
import com.galvovex.e5.commons.DateUtils;
import com.galvovex.e5.commons.DomHelper;
import com.galvovex.e5.commons.ResourceMgr;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.context.E5Exception;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManager;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.e5.flow.FlowNode;
import com.galvovex.e5.flow.FlowReader;
import com.galvovex.e5.sys.StorageDevice;
import com.galvovex.e5.sys.StorageDeviceManager;
import com.galvovex.e5.sys.SysFactory;
import com.galvovex.xy.commons.CatTypes;
import com.galvovex.xy.commons.EncodeUtils;
import com.galvovex.xy.commons.InfoHelper;
import com.galvovex.xy.commons.LibHelper;
import com.galvovex.xy.plugin.service.CommonUtils;
import com.galvovex.xy.system.site.SiteManager;
import com.galvovex.xy.video.VideoManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.IntHolder;

import localhost.VJVASPortType;

import org.apache.http.util.TextUtils;

public class TrasnVideoManager {

	/**
	 * Name of the video category under the site's category that saved documents are filed in; it
	 * is created on first use.
	 */
	private static final String  Video_Cat = "全媒体签发";
	public static final String Slash = System.getProperty("file.separator");

	/**
	 * Uploads the file through the video service, ensures the release category exists, saves a
	 * video document and then either transcodes and snaps a cover or, for mp3, advances the flow.
	 * Returns the new document ID, or 0 if the upload fails.
	 */
	public long saveVjVideo(String f_path,String docName) throws Exception {
		long docID = 0;
		String passWord = InfoHelper.getConfig("视频系统","服务器密码");
		String uploadDisk = InfoHelper.getConfig("视频系统","上传文件根目录");
		String transDisk = InfoHelper.getConfig("视频系统","转码文件根目录");

		//1.上传文件到视频服务器
		long currUnixTime = System.currentTimeMillis();	
		// The separator is inside the date pattern, so fpath1 ends with a separator and can be
		// joined straight to fpath2.
		String fpath1 = DateUtils.format("yyyyMM" + Slash + "dd" + Slash);
		String fpath2 = EncodeUtils.getMD5(String.valueOf(currUnixTime+124+new Random().nextInt(1)));
		if(!uploadDisk.endsWith(Slash )){
			uploadDisk = uploadDisk + Slash; 
		}
		if(!transDisk.endsWith(Slash )){
			transDisk = transDisk + Slash; 
		}
		// Source and transcode directories share the same dated MD5 suffix, for example
		// uploadRoot/xy/source/yyyyMM/dd/<md5> and transRoot/xy/trans/yyyyMM/dd/<md5>.
		String dstDir = uploadDisk + "xy" + Slash + "source"+ Slash + fpath1 + fpath2;
		String transDir = transDisk + "xy" + Slash + "trans"+ Slash + fpath1 + fpath2;
		String dstFile;
		VideoManager video = (VideoManager) Context.getBean("videoManager");
		VJVASPortType vasMisService = video.getVasMisService();
		//网页编辑上传后
		dstFile = dstDir + Slash + "newsedit_" + docName;
		DoSystemFileOPIn doSystemFile = new DoSystemFileOPIn();
		// Overwrite is set, so an existing file at dstFile is replaced rather than failing the
		// upload.
		doSystemFile.setBOverwrite(true);
		doSystemFile.setOperation(3);
		doSystemFile.setPath1(f_path);
		doSystemFile.setPath2(dstFile);
		int ret = vasMisService.doSystemFileOP(passWord, doSystemFile);
		System.out.println("upload return status:" + ret);
		// A negative upload status means the file is not on the video server: no document is
		// saved and 0 is returned.
		if (ret < 0) {
			System.out.println("localFile:" + f_path);
			System.out.println("uploadFile:" + dstFile);
			return 0;
		}
		int catID = 0;
		long siteID=0;
		SiteManager siteManager=(SiteManager) Context.getBean("siteManager");
		// Only the first site returned is used; with no site, siteID and catID stay 0 and the
		// document is still saved.
		Document[] docs=siteManager.getSites("xy");
		if(docs!=null&&docs.length>0){
			siteID=docs[0].getDocID();
			//如果不存在就创建签发分类
			CatManager catManager=(CatManager)Context.getBean(CatManager.class);
			// Passing self as 0 means no category is excluded by ID; only name and parent are
			// matched.
			catID=find(CatTypes.CAT_VIDEO.typeID(), Video_Cat, 0, docs[0].getDocID());
			if(catID==0){
				Category createCat=new Category();
				try {
					//站点
					Category category=catManager.getCatByCode(CatTypes.CAT_VIDEO.typeID(), docs[0].getDocID()+"");
					createCat.setCatType(CatTypes.CAT_VIDEO.typeID());
					createCat.setParentID(category.getCatID());
					createCat.setCatName(Video_Cat);
					catManager.createCat(createCat);
					// If lookup or creation throws, the error is only printed and catID stays 0,
					// so the document is saved without a category.
					catID=createCat.getCatID();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		//2.保存视频信息到库
		DocumentManager docManager = DocumentManagerFactory.getInstance();
		int docLibID = LibHelper.getVideoLibID();
		docID = CommonUtils.getID(docLibID);
		Document doc = docManager.newDocument(docLibID, docID);
		int rootFvID = DomHelper.getRootFolderID(docLibID);
		doc.setFolderID(rootFvID);
		doc.setTopic("后台上传");
		doc.setLastmodified(new Timestamp(new Date().getTime()));
		// Bitrate and resolution are fixed values, not read from the uploaded file.
		doc.set("v_bitrate", 400);//码率;
		doc.set("v_resWidth", 720);//宽
		doc.set("v_resHeight", 394);//高
		doc.set("v_fileName", "newsedit_" + docName);//文件名
		doc.set("v_path", dstFile);//上传文件路径
		doc.set("v_transPath", transDir);//转码文件路径
		doc.set("v_siteID", siteID);
		doc.set("v_catID", catID);
		String format = "";
		// The format is the text after the last dot, so "clip.tar.mp4" gives "mp4" and a name
		// without a dot gives an empty format.
		int index = docName.lastIndexOf('.');
		if(index!=-1){
			format = docName.substring(index+1);
		}
		doc.set("v_format", format);
		docManager.save(doc);

		// The comparison is trimmed but case-sensitive, so "MP3" goes down the transcode path.
		if (!format.trim().equals("mp3")) {
			///执行转码
			video.transCode(doc);
			//抓拍
			this.snapMediaPicture(doc);
		}else{

			// Only a document still at status 0 is moved on: it is set to 1 and placed on the next
			// flow node's waiting status. If there is no next node, the status changes but the
			// node does not.
			if(doc.getInt("v_status")==0){
				doc.set("v_status", 1);
				FlowReader flowReader = (FlowReader) Context.getBean(FlowReader.class);
				FlowNode nextNode = flowReader.getNextFlowNode(doc.getCurrentNode());
				if(nextNode!=null){
					doc.setCurrentNode(nextNode.getID());
					doc.setCurrentStatus(nextNode.getWaitingStatus());
				}
				docManager.save(doc);
			}

		}
		docID=doc.getDocID();
		return docID;

	}
	//从父目录中查找分类
    private int find(int catTypeID,String catName,int self,long siteID) throws E5Exception{
        CatManager catManager = (CatManager) Context.getBean(CatManager.class);
        Category[] catArray = catManager.getCatsByName(catTypeID, catName);
        if (null == catArray) {
            return 0;
        }
        Category parent=catManager.getCatByCode(catTypeID, String.valueOf(siteID));
        for(Category cat : catArray){
            if(cat.getParentID()==parent.getCatID()&&cat.getCatID()!=self&&cat.getCatName().equals(catName)){
                return cat.getCatID();
            }
        }
        
        return 0;
    }

	private String getPicSavePath() {
		// Backslashes are replaced so the stored relative path uses forward slashes even where
		// File.separator is a backslash.
		String savePath = "xy" + File.separator + DateUtils.format("yyyyMM/dd/") + UUID.randomUUID().toString();
		return savePath.replaceAll("\\\\", "/");
	}

	//VJVAS截取视频图片
	public void snapMediaPicture(Document doc) throws Exception {
		VideoManager video = (VideoManager) Context.getBean("videoManager");
		String passWord = InfoHelper.getConfig("视频系统","服务器密码");
		VJVASPortType vasMisService = video.getVasMisService();

		ByteArrayHolder pic = new ByteArrayHolder();
		IntHolder mediaResult = new IntHolder();
		NsSnapMediaFilePicIn mediaParameter = new NsSnapMediaFilePicIn();
		mediaParameter.setPath(doc.getString("v_path"));
		mediaParameter.setBReturnPicData(true);
		mediaParameter.setPicPath("");
		mediaParameter.setPosition("");
		mediaParameter.setSize("");
		vasMisService.snapMediaFilePicture(passWord, mediaParameter, pic, mediaResult);

		//保存图片
		StorageDeviceManager sdManager = SysFactory.getStorageDeviceManager();
		StorageDevice device = InfoHelper.getPicDevice();
		String savePath = getPicSavePath() + ".jpg";
		InputStream is = new ByteArrayInputStream(pic.value);
		try{
			sdManager.write(device, savePath, is);
		}finally{
			ResourceMgr.closeQuietly(is);
		}
		//保存路径
		DocumentManager docManager = DocumentManagerFactory.getInstance();
		String picPath = device.getDeviceName() + ";" + savePath;
		doc.set("v_picPath", picPath);
		docManager.save(doc);
		InfoHelper.prepare4Extract(device, savePath);
	}

	/**
	 * Returns false without touching any file if the list is empty, the result path is empty, or
	 * any source is missing or not a regular file. One source is simply renamed to the result.
	 */
	public boolean mergeFiles(String[] fpaths, String resultPath) {  
	    if (fpaths == null || fpaths.length < 1 || TextUtils.isEmpty(resultPath)) {  
	        return false;  
	    }  
	    if (fpaths.length == 1) {  
	        return new File(fpaths[0]).renameTo(new File(resultPath));  
	    }  
	  
	    File[] files = new File[fpaths.length];  
	    for (int i = 0; i < fpaths.length; i++) {  
	        files[i] = new File(fpaths[i]);  
	        if (TextUtils.isEmpty(fpaths[i]) || !files[i].exists() || !files[i].isFile()) {  
	            return false;  
	        }  
	    }  
	  
	    File resultFile = new File(resultPath);  
	    FileChannel resultFileChannel = null;
	    FileChannel blk = null;
	  
	    try {  
	        // The result is opened in append mode, so any existing content is kept and each source
	        // lands after it.
	        resultFileChannel = new FileOutputStream(resultFile,true).getChannel();  
	        for (int i = 0; i < fpaths.length; i++) {  
	            blk = new FileInputStream(files[i]).getChannel();  
	            // Each source is written at the result's current end; sources of 3 and 5 bytes
	            // merged into an empty result occupy bytes 0–2 and 3–7.
	            resultFileChannel.transferFrom(blk, resultFileChannel.size(),blk.size());  
	            blk.close();  
	        }  
	        resultFileChannel.close();  
	  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	        return false;  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	        return false;  
	    } finally {
	        ResourceMgr.closeQuietly(blk);
	        ResourceMgr.closeQuietly(resultFileChannel);
	    }  
	  
	    // Sources are deleted only after every transfer succeeded; on an I/O error they are kept
	    // and false is returned.
	    for(int i = 0; i < fpaths.length; i++){  
	        files[i].delete();  
	    }  
	    return true;  
	}  
}
