package com.neusoft.graphics.action;

/**
 * 命令接口: 菜单项、工具栏按钮和弹出菜单所执行的动作.
 * @see com.neusoft.graphics.basic.AbstractCommand
 */
public interface Command {

	/** 执行命令. */
	public void execute();

	/** 命令当前是否可执行 (菜单和按钮据此设置可用状态). */
	public boolean isExecutable();

	/** 命令的名称, 用作菜单项和按钮的文字. */
	public String name();
}
