/*
 * Parses entry JSON through JournalEntry.fromJson and checks defaults, shorthand requirement
 * fields, the requirements array and the inputs the schema refuses.
 */
package net.selvabex.travellershandbook.data;

import static net.selvabex.travellershandbook.data.JournalRequirement.Mode.GOAL;
import static net.selvabex.travellershandbook.data.JournalRequirement.Mode.LOCK;
import static net.selvabex.travellershandbook.data.JournalRequirement.Type.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;
import java.util.List;
import org.junit.jupiter.api.Test;

class JournalEntryTest {
    static JournalEntry parse(String json) {
        return JournalEntry.fromJson(JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject());
    }

    static JournalRequirement req(JournalRequirement.Type type, String id, long amount, JournalRequirement.Mode mode, String name) {
        return new JournalRequirement(type, id, amount, mode, name);
    }

    @Test
    void shorthandFieldsAliasesAndDefaults() {
        // An empty entry yields category General and title Unknown Entry; a blank subcategory
        // becomes empty and an empty advancement adds no requirement.
        assertEquals(new JournalEntry("General", "", "Unknown Entry", "", "", List.of()), parse("{'subcategory':'  ','advancement':''}"));
        // Plain ids gain the minecraft namespace, also after a # tag mark, and take the entry's
        // type as their mode. When both mine and Mine are present only mine is kept, while Craft,
        // written as an object, brings its own amount, lock mode and display name.
        JournalEntry e = parse("{'category':'C','subcategory':'S','title':'T','description':'D','type':'goal','advancement':'story/root',"
                + "'item':'stick','structure':'#village','entry':'trail:a','mine':'#logs','Mine':'stone','Craft':{'id':'minecraft:oak_planks','amount':4,'type':'lock','displayName':'Planks'}}");
        // When incompleteDescription is absent, the incomplete text falls back to description.
        assertEquals("D", e.descriptionFor(false));
        assertEquals(List.of(req(ADVANCEMENT, "minecraft:story/root", 1, GOAL, ""), req(ITEM, "minecraft:stick", 1, GOAL, ""),
                req(STRUCTURE, "#minecraft:village", 1, GOAL, ""), req(ENTRY, "trail:a", 1, GOAL, ""), req(MINE, "#minecraft:logs", 1, GOAL, ""),
                req(CRAFT, "minecraft:oak_planks", 4, LOCK, "Planks")), e.requirements());
        // Without a type, an entry's requirements are locks; Mine alone is read like mine.
        assertEquals(List.of(req(MINE, "minecraft:stone", 1, LOCK, "")), parse("{'Mine':'stone','incompleteDescription':'I'}").requirements());
        assertEquals("I", parse("{'description':'D','incompleteDescription':'I'}").descriptionFor(false));
    }

    @Test
    void requirementsArrayFollowsTheShorthandAndTakesItsOwnMode() {
        // Shorthand requirements come first, then the array in order; array items are named by
        // class and take the entry's type unless they give their own.
        JournalEntry e = parse("{'type':'goal','item':'stick','requirements':[{'class':'craft','id':'torch','amount':64,'displayName':'Torches'},"
                + "{'class':'advancement','id':'story/root','type':'lock'},{'class':'structure','id':'#mineshaft'},{'class':'entry','id':'trail:b'},{'class':'mine','id':'stone'}]}");
        assertEquals(List.of(req(ITEM, "minecraft:stick", 1, GOAL, ""), req(CRAFT, "minecraft:torch", 64, GOAL, "Torches"),
                req(ADVANCEMENT, "minecraft:story/root", 1, LOCK, ""), req(STRUCTURE, "#minecraft:mineshaft", 1, GOAL, ""),
                req(ENTRY, "trail:b", 1, GOAL, ""), req(MINE, "minecraft:stone", 1, GOAL, "")), e.requirements());
        // With no type anywhere, the array item is a lock.
        assertEquals(LOCK, parse("{'requirements':[{'class':'item','id':'stick'}]}").requirements().get(0).mode());
    }

    @Test
    void refusesWhatTheSchemaForbids() {
        // Refused: amounts not written as a plain JSON integer, below 1 or above 2147483647; tags
        // on item, craft, entry and advancement, and a bare #; an unknown or missing class, type
        // or id, or an empty id; fields of the wrong JSON kind; an amount on advancement,
        // structure or entry; and ids with capitals or spaces.
        for (String json : List.of(
                "{'item':{'id':'stick','amount':'5'}}", "{'item':{'id':'stick','amount':2.5}}", "{'item':{'id':'stick','amount':1e3}}",
                "{'item':{'id':'stick','amount':2.0}}", "{'mine':{'id':'stone','amount':0}}", "{'craft':{'id':'torch','amount':-1}}",
                "{'craft':{'id':'torch','amount':2147483648}}",
                "{'item':'#planks'}", "{'craft':'#planks'}", "{'entry':'#a'}", "{'advancement':'#a'}", "{'mine':'#'}",
                "{'requirements':[{'class':'item','id':'#planks'}]}",
                "{'requirements':[{'class':'block','id':'stone'}]}", "{'requirements':[{'id':'stone'}]}",
                "{'type':'quest'}", "{'requirements':[{'class':'mine','id':'stone','type':'maybe'}]}",
                "{'item':{'amount':2}}", "{'requirements':[{'class':'mine'}]}", "{'mine':''}",
                "{'subcategory':5}", "{'title':{}}", "{'item':5}", "{'item':{'id':5}}", "{'requirements':{}}", "{'requirements':['stone']}",
                "{'requirements':[{'class':5,'id':'stone'}]}", "{'requirements':[{'class':'mine','id':'stone','displayName':1}]}",
                "{'type':true}",
                "{'advancement':{'id':'story/root','amount':2}}", "{'structure':{'id':'#village','amount':2}}",
                "{'requirements':[{'class':'entry','id':'trail:a','amount':1}]}",
                "{'item':'Stick'}", "{'mine':'#minecraft:Logs'}", "{'entry':'trail:a b'}")) {
            assertThrows(RuntimeException.class, () -> parse(json), json);
        }
    }
}
