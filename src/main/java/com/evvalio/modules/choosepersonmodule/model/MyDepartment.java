package com.evvalio.modules.choosepersonmodule.model;

/**
 * One of the user's own departments, shown apart from the company tree in the picker's home list.
 */
public class MyDepartment extends DepartmentBean {
}
