package minenix.data;

/**
 * A named inflection graph; its name doubles as its display string.
 */
public class InflectionGraph {
	
	String graphName;
	
	String unitexEncodedContent;
	
	public InflectionGraph(String name)
	{
		setName(name);
	}
	
	public String getName()
	{
		return graphName;
	}
	
	public void setName(String name)
	{
		graphName = name;
	}
	
	public String toString()
	{
		return getName();
	}
	
	public String getContent()
	{
		return unitexEncodedContent;
	}
	
	public void setContent(String content)
	{
		unitexEncodedContent = content;
	}

}
