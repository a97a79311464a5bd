/*
 * Adds a hex command string field to UDPCommand.
 */
package de.pelravan.hit.model.udp.commands;

public class HEXCommand extends UDPCommand {

	private String hexCommand;

}
