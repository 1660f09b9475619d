// Stand-in for the XY/E5 host (stubs/): a document is its fields; the system fields are named SYS_*.
package com.galvovex.e5.doc;

import com.galvovex.e5.commons.DomHelper;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

public class Document {
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public Document(int docLibID, long docID) {
		fields.put("SYS_DOCLIBID", docLibID);
		fields.put("SYS_DOCUMENTID", docID);
	}

	public Document(Document other) {
		fields.putAll(other.fields);
	}

	public void set(String name, Object value) {
		fields.put(name, value);
	}

	public void setClob(String name, String value) {
		set(name, value);
	}

	public Object get(String name) {
		return fields.get(name);
	}

	public String getString(String name) {
		Object value = fields.get(name);
		return value == null ? null : value.toString();
	}

	public long getLong(String name) {
		Object value = fields.get(name);
		if (value instanceof Number)
			return ((Number) value).longValue();
		if (value == null || value.toString().trim().equals(""))
			return 0;
		return (long) Double.parseDouble(value.toString().trim());
	}

	public int getInt(String name) {
		return (int) getLong(name);
	}

	public long getDocID() {
		return getLong("SYS_DOCUMENTID");
	}

	public int getDocLibID() {
		return getInt("SYS_DOCLIBID");
	}

	public int getDocTypeID() {
		return DomHelper.getDocTypeIDByLibID(getDocLibID());
	}

	public int getFolderID() {
		return getInt("SYS_FOLDERID");
	}

	public void setFolderID(int folderID) {
		set("SYS_FOLDERID", folderID);
	}

	public int getCurrentNode() {
		return getInt("SYS_CURRENTNODE");
	}

	public void setCurrentNode(int nodeID) {
		set("SYS_CURRENTNODE", nodeID);
	}

	public void setCurrentFlow(int flowID) {
		set("SYS_CURRENTFLOW", flowID);
	}

	public void setCurrentStatus(String status) {
		set("SYS_CURRENTSTATUS", status);
	}

	public String getTopic() {
		return getString("SYS_TOPIC");
	}

	public void setTopic(String topic) {
		set("SYS_TOPIC", topic);
	}

	public void setAuthors(String authors) {
		set("SYS_AUTHORS", authors);
	}

	public void setCurrentUserID(int userID) {
		set("SYS_CURRENTUSERID", userID);
	}

	public void setCurrentUserName(String userName) {
		set("SYS_CURRENTUSERNAME", userName);
	}

	public void setLastmodified(Timestamp time) {
		set("SYS_LASTMODIFIED", time);
	}

	public void setLocked(boolean locked) {
		set("SYS_ISLOCKED", locked ? 1 : 0);
	}

	public String toString() {
		return fields.toString();
	}
}
