/*
 * Extends DepartmentBean without adding members, so it carries the same data but is a distinct
 * type for typed lists or instanceof checks.
 */
package com.evvalio.apps.calendar.android.model;

public class MyDepartment extends DepartmentBean {
}
