package com.talvevan.ringtosscn;

/**
 * The texts of one request from the game to ringtoss.help_Handler; each code reads only its own
 * fields.
 */
public class Info {
	public String title;
	public String infor;
	public String str1;
	public String str2;
	public String str3;
	public String desc;
	public String path;
	public String url;
	public String defa;
	public String id;
}
