/*
 * Mutable lap entry: list position, label and elapsed time in milliseconds.
 */
package app.laps;

public class Lap
{
	public int position;
	public String label;
	public long timeMillis;
}
