/*
 * Holds a sync result with its list of SynTongBuBean entries, and finds the largest and smallest
 * tx among them.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class SynTongBuListBean extends BaseBean{
	public String resultCode;
	public String resultDes;
	public int leftNum;
	public ArrayList<SynTongBuBean> list;
	public ArrayList<SynTongErrorBean> errorList;
	public ArrayList<SynCategoryBean> categoryListFull;
	
	
	public SynTongBuListBean(){
		resultCode="";
		resultDes="";
		leftNum=0;
		list=new ArrayList<SynTongBuBean>();
		// errorList and categoryListFull start as null, not empty, so readers must check them
		// before iterating.
		errorList=null;
		categoryListFull=null;
	}
	
	
	/**
	 * Starts at 0, so an empty list, or one whose tx values are all zero or negative, yields 0.
	 */
	public long getTheMaxSynTx(){
		long tx=0;
		for(SynTongBuBean stb:list){
			if(stb.tx>tx){
				tx=stb.tx;
			}
		}
		return tx;
	}
	/**
	 * Uses 0 as the not-yet-set marker: the first entry seeds tx and later smaller values replace
	 * it. tx values 5, 3, 8 give 3, and an empty list gives 0.
	 */
	public long getTheMinSynTx(){
		long tx=0;
		for(SynTongBuBean stb:list){
			if(tx==0){
				tx=stb.tx;
			}else{
				if(stb.tx<tx){
					tx=stb.tx;
				}
			}
		}
		return tx;
	}
}
