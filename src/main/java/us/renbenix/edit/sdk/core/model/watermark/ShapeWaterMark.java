/*
 * Shape watermark that adds no geometry; its constructor only tags the base class with the "shape"
 * type.
 */
package us.renbenix.edit.sdk.core.model.watermark;

public final class ShapeWaterMark extends WaterMark
{
	private String label;
	private String description;
	
	public ShapeWaterMark()
	{
		type = "shape";
	}
	
	private ShapeWaterMark(byte unused)
	{
		this();
	}
	
	private static String getType()
	{
		return null;
	}
}
