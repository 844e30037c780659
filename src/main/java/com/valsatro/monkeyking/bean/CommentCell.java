/*
 * Selectable option whose equality and hash depend only on optionName, so toggling isSelected
 * never changes which cell it matches.
 */
package com.valsatro.monkeyking.bean;

public class CommentCell {

	public String optionName;
	public boolean isSelected = false;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null || !(obj instanceof CommentCell))
			return false;

		CommentCell m = (CommentCell) obj;
		return optionName.equals(m.optionName);
	}

	/**
	 * Returns 30 times the name's hash; "ab" (3105) gives 93150.
	 */
	@Override
	public int hashCode() {
		int result = optionName.hashCode();
		result = 29 * result + optionName.hashCode();
		return result;
	}
}
