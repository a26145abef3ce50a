package jet.rptengine;

public class JTextObjCreater  {
}
