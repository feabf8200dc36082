/*
 * Holds one review entry, with brand title, review time, content and logo address, all as Strings
 * with getters and setters.
 */
package com.evnetor.bean;

public class ProArgueInfo {

	/**
	 * Each field stays null until its setter is called; none is parsed or checked here.
	 */
	private String brandTitle;// 品牌名称
    private String assessmentDate;//评论时间
    private String assessmentContent;//评论内容
    private String brandLogo;//品牌logo
    
    
    
    
	public String getBrandTitle() {
		return brandTitle;
	}
	public void setBrandTitle(String brandTitle) {
		this.brandTitle = brandTitle;
	}
	public String getAssessmentDate() {
		return assessmentDate;
	}
	public void setAssessmentDate(String assessmentDate) {
		this.assessmentDate = assessmentDate;
	}
	public String getAssessmentContent() {
		return assessmentContent;
	}
	public void setAssessmentContent(String assessmentContent) {
		this.assessmentContent = assessmentContent;
	}
	public String getBrandLogo() {
		return brandLogo;
	}
	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}
	
	
    
    
}
