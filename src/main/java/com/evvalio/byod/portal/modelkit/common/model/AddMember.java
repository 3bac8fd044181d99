package com.evvalio.byod.portal.modelkit.common.model;

/**
 * The "add member" cell at the end of a group's member grid.
 */
public class AddMember {
}
