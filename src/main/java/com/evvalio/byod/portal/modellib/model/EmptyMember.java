package com.evvalio.byod.portal.modellib.model;

/**
 * A blank cell that pads a group's member grid to a full row.
 */
public class EmptyMember {
}
