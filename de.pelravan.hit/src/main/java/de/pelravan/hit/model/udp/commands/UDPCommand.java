package de.pelravan.hit.model.udp.commands;

/**
 * Common base of the commands sent over UDP.
 */
public abstract class UDPCommand {

}
