/*
 * Callbacks run when an ImageBean is selected or deselected; each returns a boolean.
 */
package com.evnetor.listener;

import com.evnetor.bean.ImageBean;

public interface ChoseImageListener {
	public boolean onSelected(ImageBean data);

	public boolean onCancelSelect(ImageBean data);

}
