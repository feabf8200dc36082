/*
 * Builds a fixed, in-memory list of twelve showcase entries for the home screen's selection list.
 * Each entry carries an array of drawable image ids, a category label, a product title, a poster
 * nickname and an avatar drawable. Nothing is fetched or cached, so every entry and every image is
 * bundled with the app.
 */
package com.evnetor.ui.home;

import com.evnetor.R;
import com.evnetor.bean.SelectionInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeData {

	/**
	 * Returns a new list on each call, so a caller can change it without affecting later calls;
	 * entries keep the order in which they are added below.
	 */
	public static List<SelectionInfo> getData() {
		List<SelectionInfo> list = new ArrayList<>();
		SelectionInfo info = new SelectionInfo();
		// Picture arrays differ in length from entry to entry, from four to seven ids; this first
		// entry has seven.
		info.setPicIds(new int[] { R.drawable.adidas1_1, R.drawable.adidas1_2, R.drawable.adidas1_3, R.drawable.adidas1_4, R.drawable.adidas1_5, R.drawable.adidas1_6, R.drawable.adidas1_7 });
		// Labels take one of two values across the list, 衣服 (clothing) or 鞋子 (shoes).
		info.setLabel("衣服");
		info.setTitle("Adidas 简约纯色运动保暖羽绒服");
		info.setNicname("青柠薄荷");
		info.setUser_img(R.drawable.u_3);
		list.add(info);

		// A fresh object is assigned to the same variable before each entry; setting fields on the
		// old object instead would change the entry already added, because the list holds
		// references, not copies.
		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.fila1_1, R.drawable.fila1_2, R.drawable.fila1_3, R.drawable.fila1_4, R.drawable.fila1_5, R.drawable.fila1_6, R.drawable.fila1_7 });
		info.setLabel("衣服");
		info.setTitle("FILA斐乐羽绒服长款连帽运动羽绒服外套");
		info.setNicname("橘子汽水");
		info.setUser_img(R.drawable.u_4);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.ochirly1_1, R.drawable.ochirly1_2, R.drawable.ochirly1_3, R.drawable.ochirly1_4, R.drawable.ochirly1_5 });
		info.setLabel("衣服");
		info.setTitle("ochirly欧时力毛领长款羽绒外套大衣");
		info.setNicname("Blue Harbor");
		info.setUser_img(R.drawable.u_5);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.ochirly3_1, R.drawable.ochirly3_2, R.drawable.ochirly3_3, R.drawable.ochirly3_4, R.drawable.ochirly3_5 });
		info.setLabel("衣服");
		info.setTitle("ochirly欧时力长款毛呢外套大衣");
		info.setNicname("晨曦");
		info.setUser_img(R.drawable.u_7);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.a1_1, R.drawable.a1_2, R.drawable.a1_3, R.drawable.a1_4, R.drawable.a1_5 });
		// First of the two entries labelled as shoes; the other is added further down.
		info.setLabel("鞋子");
		info.setTitle("Adidas 2016冬季男子炽风系列运动跑步鞋");
		info.setNicname("云朵");
		info.setUser_img(R.drawable.u_8);
		list.add(info);

		info = new SelectionInfo();
		// This entry has four pictures, the fewest of any entry.
		info.setPicIds(new int[] { R.drawable.o2_1, R.drawable.o2_2, R.drawable.o2_3, R.drawable.o2_4 });
		info.setLabel("衣服");
		info.setTitle("ochirly 毛领长款羽绒外套大衣");
		info.setNicname("米粒");
		info.setUser_img(R.drawable.u_10);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.moco_1, R.drawable.moco_2, R.drawable.moco_3, R.drawable.moco_4, R.drawable.moco_5 });
		info.setLabel("衣服");
		info.setTitle("MO&Co.美猴王开衩口袋针织开衫");
		info.setNicname("栗子糕");
		info.setUser_img(R.drawable.u_9);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.bh_1, R.drawable.bh_2, R.drawable.bh_3, R.drawable.bh_4, R.drawable.bh_5, R.drawable.bh_6 });
		info.setLabel("衣服");
		info.setTitle("Basic house收腰羽绒服派克大衣外套");
		// Nicknames repeat across entries, here the same one as an earlier entry, so a nickname
		// cannot be used to tell posters or entries apart.
		info.setNicname("云朵");
		info.setUser_img(R.drawable.u_23);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.bh2_1, R.drawable.bh2_2, R.drawable.bh2_3, R.drawable.bh2_4, R.drawable.bh2_5, R.drawable.bh2_6 });
		info.setLabel("衣服");
		info.setTitle("Basic house百家好2016连帽羽绒服外套");
		info.setNicname("river.");
		info.setUser_img(R.drawable.u_15);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.mc2_1, R.drawable.mc2_2, R.drawable.mc2_3, R.drawable.mc2_4, R.drawable.mc2_5, R.drawable.mc2_6 });
		info.setLabel("衣服");
		info.setTitle("MO&Co.罗纹长款双向拉链羽绒服");
		info.setNicname("蓝莓布丁");
		info.setUser_img(R.drawable.u_16);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.skechers_1, R.drawable.skechers_2, R.drawable.skechers_3, R.drawable.skechers_4, R.drawable.skechers_5 });
		info.setLabel("鞋子");
		info.setTitle("Skechers斯凯奇男女同款D'lites休闲鞋");
		info.setNicname("云朵");
		info.setUser_img(R.drawable.u_20);
		list.add(info);

		info = new SelectionInfo();
		info.setPicIds(new int[] { R.drawable.a1_01, R.drawable.a1_02, R.drawable.a1_03, R.drawable.a1_04, R.drawable.a1_05 });
		info.setLabel("衣服");
		info.setTitle("Adidas阿迪达斯羽绒服运动外套");
		info.setNicname("river.");
		info.setUser_img(R.drawable.u_21);
		list.add(info);
		// The returned list always has twelve entries, none null.
		return list;
	}
}
