// Stand-in for the XY/E5 host (stubs/): categories are the <category> elements of the seed data; new ones are added there in memory.
package com.galvovex.e5.cat;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.context.EUID;

import java.util.List;

import org.dom4j.Element;

public class CatManager {
	public Category[] getCatsByName(int catType, String catName) {
		List<Element> list = Context.select("category[@type='" + catType + "'][@name='" + catName + "']");
		if (list.isEmpty())
			return null;
		Category[] cats = new Category[list.size()];
		for (int i = 0; i < cats.length; i++) {
			cats[i] = toCat(list.get(i));
		}
		return cats;
	}

	public Category getCatByCode(int catType, String code) {
		List<Element> list = Context.select("category[@type='" + catType + "'][@code='" + code + "']");
		return list.isEmpty() ? null : toCat(list.get(0));
	}

	public void createCat(Category cat) {
		cat.setCatID((int) EUID.getID("CatID"));
		synchronized (Context.class) {
			Context.data().addElement("category").addAttribute("type", String.valueOf(cat.getCatType()))
					.addAttribute("id", String.valueOf(cat.getCatID())).addAttribute("parent", String.valueOf(cat.getParentID()))
					.addAttribute("name", cat.getCatName());
		}
		System.out.println("[xy-host] create category " + cat.getCatID() + " " + cat.getCatName() + " under " + cat.getParentID());
	}

	private Category toCat(Element el) {
		Category cat = new Category();
		cat.setCatID(Integer.parseInt(el.attributeValue("id")));
		cat.setCatType(Integer.parseInt(el.attributeValue("type")));
		cat.setParentID(Integer.parseInt(el.attributeValue("parent", "0")));
		cat.setCatName(el.attributeValue("name"));
		return cat;
	}
}
