package com.evvalio.byod.portal.modellib.model;

/**
 * The "remove member" cell after the members of a group's member grid.
 */
public class RemoveMember {
}
