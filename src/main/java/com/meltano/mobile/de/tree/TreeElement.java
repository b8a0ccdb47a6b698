/*
 * Tree node with an id, name, parent id, level, expand flag and a list of child nodes. Identity
 * rests on noteId alone, since equals and hashCode ignore every other field, so the single-item
 * addChild skips any child whose id is already in the list.
 */
package com.meltano.mobile.de.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeElement{
	private String noteId;
	private int noteLevel;
	private String noteName;
	private String parant_id;
	private List<TreeElement> dataList=new ArrayList<TreeElement>();// 子节点
	private boolean isExpandAble;// 是否展开
	
	public TreeElement(){}
	
	/**
	 * Level is left at 0 and the child list starts empty.
	 */
	public TreeElement(String noteId,String noteName,String parant_id,boolean isExpandAble){
		super();
		this.noteId=noteId;
		this.noteName=noteName;
		this.parant_id=parant_id;
		this.isExpandAble=isExpandAble;
	}
	
	public static TreeElement getRoot(){
		// The root uses "root" as its id, name and parent id, so any node with that id equals it.
		return new TreeElement("root","root","root",true);
	}

	public void addChild(TreeElement item){
		if(!dataList.contains(item)){
			dataList.add(item);
		}
	}

	 @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((noteId == null) ? 0 : noteId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TreeElement other = (TreeElement) obj;
		if (noteId == null) {
			if (other.noteId != null)
				return false;
		} else if (!noteId.equals(other.noteId))
			return false;
		return true;
	}

	/**
	 * Replaces the child list with the given one, keeping the caller's list object itself and
	 * skipping the duplicate check.
	 */
	public void addChild(List<TreeElement> dataList) {
		this.dataList=dataList;
	}
	 
	public boolean isHasChild(){
		return (dataList.size()>0);
	}
	
	public int getNoteLevel() {
		return noteLevel;
	}
	public void setNoteLevel(int noteLevel) {
		this.noteLevel = noteLevel;
	}
	public String getNoteName() {
		// A null name reads back as an empty string.
		return (noteName==null)?"":noteName;
	}
	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public List<TreeElement> getDataList() {
		return dataList;
	}
	public boolean isExpandAble() {
		return isExpandAble;
	}
	public void setExpandAble(boolean isExpandAble) {
		this.isExpandAble = isExpandAble;
	}
	public String getNoteId() {
		return noteId;
	}
	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}
	public String getParant_id() {
		return parant_id;
	}

	public void setParant_id(String parant_id) {
		this.parant_id = parant_id;
	}

	@Override
	public String toString() {
		return "TreeElement [noteId=" + noteId + ", noteLevel=" + noteLevel + ", noteName=" + noteName + ", parant_id="
				+ parant_id + ", dataList=" + dataList + ", isExpandAble=" + isExpandAble + "]";
	}
	 
	 
	 
}
