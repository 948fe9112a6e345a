package com.velvobex.util;

import com.velvobex.Date.Comment;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Node;

/**
 * One GetEvalList row, read from the same P, S, T and R tags as a Comment.
 */
public class Eval extends Comment {

	/**
	 * Appends to target, creating a list when target is null, in the way of TaxiDriver.nodesToList.
	 */
	public static List<Eval> nodesToList(List<Eval> target, List<Node> rows) {
		if (target == null) {
			target = new ArrayList<Eval>();
		}
		if (rows != null) {
			for (Node row : rows) {
				Eval temp = new Eval();
				temp.setP(Dom4jUtil.getChildNodeText(row, "P"));
				temp.setS(Dom4jUtil.getChildNodeText(row, "S"));
				temp.setT(Dom4jUtil.getChildNodeText(row, "T"));
				temp.setR(Dom4jUtil.getChildNodeText(row, "R"));
				target.add(temp);
			}
		}
		return target;
	}
}
