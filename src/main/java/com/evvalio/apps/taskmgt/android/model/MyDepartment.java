/*
 * Subclass of DepartmentBean that adds no fields or methods of its own.
 */
package com.evvalio.apps.taskmgt.android.model;

@SuppressWarnings("all")
public class MyDepartment extends DepartmentBean {

}
