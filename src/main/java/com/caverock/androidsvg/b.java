package com.caverock.androidsvg;

/**
 * Option holder; each boolean method reports whether its matching field is set.
 */
public class b
{
   public CSSParser.Ruleset      a_5 = null;     // CSS rules parsed from the string given to a()
   public PreserveAspectRatio    b = null;
   public String                 c = null;
   public SVG.Box                d = null;
   public String                 e = null;
   public SVG.Box                f = null;       // Box set by h()



   /**
    * Creates a new instance with all fields left null.
    */
   public b()
   {
      // Leave all the fields at their default values
   }


   /**
    * Parses the given CSS and keeps the resulting rules.
    *
    * @param css a string containing styles in CSS format
    * @return this instance (in case you want to chain calls together)
    */
   public b a(String css)
   {
      a_5 = (new CSSParser(CSSParser.Source.RenderOptions)).parse(css);
      return this;
   }


   public boolean b()
   {
      // CSS that parses to zero rules counts as not set.
      return (a_5 != null) && (a_5.ruleCount() > 0);
   }


   public boolean c()
   {
      return (b != null);
   }


   public boolean d()
   {
      return (c != null);
   }


   public boolean e()
   {
      return (e != null);
   }


   public boolean f()
   {
      return (d != null);
   }


    public boolean g()
    {
        return (f != null);
    }


   public b h(float minX, float minY, float width, float height)
   {
      // Replaces any earlier box and returns this for chaining.
      this.f = new SVG.Box(minX, minY, width, height);
      return this;
   }


   // Copies every field except c from the given instance; a null argument leaves all fields null.
   public b(b other)
   {
      if (other == null) {
         return;
      }
      // Only references are copied, so the Ruleset and Box objects are shared with other.
      a_5 = other.a_5;
      b = other.b;
      d = other.d;
      e = other.e;
      f = other.f;
   }
}
