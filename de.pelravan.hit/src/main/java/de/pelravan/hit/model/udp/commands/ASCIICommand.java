/*
 * Adds an ASCII command string and CR/LF append flags to UDPCommand.
 */
package de.pelravan.hit.model.udp.commands;

public class ASCIICommand extends UDPCommand {

	private String asciiCommand;
	private boolean appendCR;
	private boolean appendLF;

}
