/*
 * Holds per-face index arrays, texture coordinates, texture names and an index array; the
 * constructor stores the given arrays without copying them.
 */
package esign;

public final class MeshData
{
  public int[] indices;
  public float[][] uvs;
  public int[][] faces;
  public String[] textureNames;
  
  public MeshData() {}
  
  public MeshData(float[][] uvs, int[][] faces, String[] textureNames, int[] indices)
  {
    this.uvs = uvs;
    this.faces = faces;
    this.textureNames = textureNames;
    this.indices = indices;
  }
}
