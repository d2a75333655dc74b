package com.torrazo.sopcmodel.transforms.interfaces;

/**
 * A report of an adapter a transform step inserted into the system. Steps collect them; a list
 * of steps passes its steps' reports on to the step that ran it.
 */
public interface IAdapterReport {
}
